// Stand-in for Bukkit's World (stubs/): block types kept in memory over a flat ground of
// bedrock (y 0), stone (1-59), dirt (60-62) and grass (63), air elsewhere.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityExplodeEvent;

public class World {
	private final String name;
	private final Server server;
	private final Map<List<Integer>, Integer> types = new HashMap<List<Integer>, Integer>();

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() { return name; }

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Block getBlockAt(Location location) {
		return location.getBlock();
	}

	/**
	 * The spawn is fixed here, while Bukkit keeps a spawn for each world that setSpawnLocation
	 * changes.
	 */
	public Location getSpawnLocation() {
		return new Location(this, 0.5, 64, 0.5);
	}

	public int getTypeAt(int x, int y, int z) {
		Integer type = types.get(List.of(x, y, z));
		if (type != null) return type;
		if (y == 0) return 7;
		if (y >= 1 && y <= 59) return 1;
		if (y >= 60 && y <= 62) return 3;
		return y == 63 ? 2 : 0;
	}

	public void setTypeAt(int x, int y, int z, int type) {
		types.put(List.of(x, y, z), type);
	}

	/** The host's part: primed TNT goes off, taking the blocks within 2 that are not air or bedrock. */
	public void explode(int x, int y, int z) {
		List<Block> blocks = new ArrayList<Block>();
		for (int i = x - 2; i <= x + 2; i++)
			for (int j = y - 2; j <= y + 2; j++)
				for (int k = z - 2; k <= z + 2; k++)
					if (getTypeAt(i, j, k) != 0 && getTypeAt(i, j, k) != 7) blocks.add(getBlockAt(i, j, k));
		EntityExplodeEvent event = new EntityExplodeEvent(new TNTPrimed(), blocks);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled())
			for (Block block : new ArrayList<Block>(event.blockList())) block.setTypeId(0);
	}
}
