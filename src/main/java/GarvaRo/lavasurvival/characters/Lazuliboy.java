package GarvaRo.lavasurvival.characters;

import GarvaRo.lavasurvival.Arena;

import org.bukkit.entity.Player;

/**
 * The Lazuliboy gets lapis lazuli blocks (id 22) every couple of seconds.
 */
public class Lazuliboy extends Handout {
	
	public Lazuliboy(Player player, Arena arena) {
		// Handout.run adds one of this id per run, onto the first such stack.
		super(player, arena, 22);
	}
}
