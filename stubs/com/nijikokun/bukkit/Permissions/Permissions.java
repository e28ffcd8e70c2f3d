// Stand-in for the Permissions plugin (stubs/): the nodes granted to each player are read from
// plugins/Permissions/players.txt when it is enabled, one line a player, e.g.
// Alice=lavasurvival.host,lavasurvival.creator. No file: nobody holds a node.
package com.nijikokun.bukkit.Permissions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Permissions extends JavaPlugin {
	/** The handler that answers permission questions: the enabled plugin itself. */
	public static Permissions Security;

	private final Map<String, List<String>> nodes = new HashMap<String, List<String>>();

	public void onEnable() {
		nodes.clear();
		File file = new File(getDataFolder(), "players.txt");
		try {
			if (file.exists())
				for (String line : Files.readAllLines(file.toPath())) {
					String[] entry = line.split("=", 2);
					if (entry.length == 2) nodes.put(entry[0].trim(), Arrays.asList(entry[1].trim().split("\\s*,\\s*")));
				}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Security = this;
	}

	public boolean permission(Player player, String node) {
		// Only a node listed exactly for the player counts here, while the Permissions plugin also
		// honours wildcard nodes such as "*".
		return nodes.containsKey(player.getName()) && nodes.get(player.getName()).contains(node);
	}
}
