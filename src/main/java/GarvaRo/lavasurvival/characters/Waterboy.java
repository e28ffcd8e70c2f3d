package GarvaRo.lavasurvival.characters;

import GarvaRo.lavasurvival.Arena;

import org.bukkit.entity.Player;

/**
 * The Waterboy gets water blocks (id 9) every couple of seconds.
 */
public class Waterboy extends Handout {
	
	public Waterboy(Player player, Arena arena) {
		// Handout.run adds one of this id per run, onto the first such stack.
		super(player, arena, 9);
	}
}
