// Stand-in for Register's Methods (stubs/): links the economy plugin "Coins" through the plugin
// manager. Register is a library a plugin carries, so each plugin has its own link.
package com.nijikokun.register.payment;

import host.Coins;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class Methods {
	private static Method method;

	public static boolean hasMethod() {
		return method != null;
	}

	public static boolean setMethod(PluginManager manager) {
		// Only "Coins" is tried here, while Register checks many economy plugins.
		Plugin economy = manager.getPlugin("Coins");
		if (economy instanceof Coins && economy.isEnabled()) method = new Method((Coins) economy);
		return hasMethod();
	}

	public static Method getMethod() {
		return method;
	}

	/** Whether the disabled plugin is the linked economy. */
	public static boolean checkDisabled(Plugin plugin) {
		return method != null && method.economy == plugin;
	}

	public static void reset() {
		method = null;
	}
}
