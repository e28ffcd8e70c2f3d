// Stand-in for Bukkit's Block (stubs/): a place in a world; blocks at the same place are equal.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getTypeId() { return world.getTypeAt(x, y, z); }
	/**
	 * Returns nothing and skips physics, where Bukkit's setTypeId returns a boolean and applies
	 * physics.
	 */
	public void setTypeId(int type) { world.setTypeAt(x, y, z, type); }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public World getWorld() { return world; }
	public Location getLocation() { return new Location(world, x, y, z); }

	public boolean equals(Object o) {
		if (!(o instanceof Block)) return false;
		Block b = (Block) o;
		return b.world == world && b.x == x && b.y == y && b.z == z;
	}

	public int hashCode() {
		return Objects.hash(world.getName(), x, y, z);
	}
}
