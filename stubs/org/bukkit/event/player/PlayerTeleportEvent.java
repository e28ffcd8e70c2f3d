// Stand-in for Bukkit's PlayerTeleportEvent (stubs/): a player is teleported. Listeners get it by
// its own type only, so a teleport is no move.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
	public PlayerTeleportEvent(Player player, Location from, Location to) {
		super(player, from, to);
	}
}
