// Stand-in for a Bukkit server (stubs/): a plain in-memory host that lets the plugin run, with
// its worlds, online players, plugin manager, scheduler and command dispatch. No network, no game.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.getspout.spoutapi.player.SpoutPlayer;

public class Server {
	private final File folder;
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private boolean echo;

	/** Starts in the server folder, with plugins/ made as a real server has it. */
	public Server(File folder) {
		this.folder = folder.getAbsoluteFile();
		new File(this.folder, "plugins").mkdirs();
	}

	public File getFolder() { return folder; }
	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public World getWorld(String name) { return worlds.get(name); }
	/**
	 * This stub matches the exact name only, while Bukkit's getPlayer also finds a player by the
	 * start of the name.
	 */
	public Player getPlayer(String name) { return players.get(name); }

	public World createWorld(String name) {
		World world = new World(this, name);
		worlds.put(name, world);
		return world;
	}

	/** A player joins at the spawn of the first world, or is found when already online. */
	public Player join(String name) {
		if (!players.containsKey(name))
			players.put(name, new SpoutPlayer(this, name, worlds.values().iterator().next().getSpawnLocation()));
		return players.get(name);
	}

	public void removePlayer(Player player) {
		players.remove(player.getName());
	}

	public int broadcastMessage(String message) {
		for (Player player : new ArrayList<Player>(players.values())) player.sendMessage(message);
		return players.size();
	}

	/** Hands "label args..." to the plugin whose plugin.yml names that command or alias. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		for (Plugin plugin : pluginManager.getPlugins()) {
			for (Map.Entry<String, java.util.List<String>> command : plugin.getDescription().getCommands().entrySet()) {
				if (plugin.isEnabled() && (command.getKey().equalsIgnoreCase(words[0]) || command.getValue().contains(words[0].toLowerCase())))
					return plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		return false;
	}

	/** What players receive and popups are printed when the console asks for it. */
	public void setEcho(boolean echo) { this.echo = echo; }

	public void print(String line) {
		if (echo) System.out.println(line);
	}
}
