package GarvaRo.lavasurvival.characters;

import GarvaRo.lavasurvival.Arena;

import org.bukkit.entity.Player;

/**
 * The Toolboy gets pickaxes (id 270) every couple of seconds.
 */
public class Toolboy extends Handout {
	
	public Toolboy(Player player, Arena arena) {
		// Handout.run adds one of this id per run, onto the first such stack.
		super(player, arena, 270);
	}
}
