// Stand-in for Bukkit's PlayerInteractEvent (stubs/): a right-click with an item in hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * No action or clicked block, unlike Bukkit's PlayerInteractEvent.
 */
public class PlayerInteractEvent extends Event {
	private final Player player;
	private final ItemStack item;

	public PlayerInteractEvent(Player player, ItemStack item) {
		this.player = player;
		this.item = item;
	}

	public Player getPlayer() { return player; }
	public ItemStack getItem() { return item; }
}
