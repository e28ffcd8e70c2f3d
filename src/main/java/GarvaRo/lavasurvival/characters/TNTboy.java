package GarvaRo.lavasurvival.characters;

import GarvaRo.lavasurvival.Arena;

import org.bukkit.entity.Player;

/**
 * The TNTboy gets TNT (id 46) every couple of seconds.
 */
public class TNTboy extends Handout {
	
	public TNTboy(Player player, Arena arena) {
		// Handout.run adds one of this id per run, onto the first such stack.
		super(player, arena, 46);
	}
}
