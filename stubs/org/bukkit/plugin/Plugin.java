// Stand-in for Bukkit's Plugin (stubs/): what the plugin manager gives every plugin it loads.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Bukkit's Plugin is an interface; here it is a class whose state the plugin manager sets.
 */
public abstract class Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private boolean enabled;

	void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
	}

	void setEnabled(boolean enabled) { this.enabled = enabled; }

	public Server getServer() { return server; }
	public PluginDescriptionFile getDescription() { return description; }
	public boolean isEnabled() { return enabled; }

	/** plugins/NAME in the server folder. */
	public File getDataFolder() {
		return new File(new File(server.getFolder(), "plugins"), description.getName());
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
