// Stand-in for Bukkit's PluginManager (stubs/): loads plugins from their plugin.yml, enables and
// disables them with their events, and hands events to the @EventHandler methods of listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;

public class PluginManager {
	private final Server server;
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	private static class Handler {
		Plugin plugin;
		Listener listener;
		Method method;
	}

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Loads the plugin that plugin.yml under the classpath root names, with its own class loader
	 * as a server gives each plugin: its classes and statics are its own, while the server's API
	 * (org.*), the host (host.*) and the Permissions plugin come from the server.
	 */
	public Plugin loadPlugin(URL root) throws Exception {
		URL yml = new URL(root, "plugin.yml");
		ClassLoader loader = new URLClassLoader(new URL[] { root }, getClass().getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded == null && !name.matches("(java|org\\.|host\\.|com\\.nijikokun\\.bukkit\\.).*")) {
						try {
							loaded = findClass(name);
						} catch (ClassNotFoundException e) {
							loaded = null;
						}
					}
					return loaded != null ? loaded : super.loadClass(name, resolve);
				}
			}
		};
		try (java.io.InputStream in = yml.openStream()) {
			return loadPlugin(new String(in.readAllBytes(), "UTF-8"), loader);
		}
	}

	/** Loads a plugin from the text of its plugin.yml, its main class taken from the loader. */
	public Plugin loadPlugin(String yml, ClassLoader loader) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		Plugin plugin = (Plugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description);
		plugins.add(plugin);
		return plugin;
	}

	public Plugin getPlugin(String name) {
		for (Plugin plugin : plugins)
			if (plugin.getDescription().getName().equals(name)) return plugin;
		return null;
	}

	public List<Plugin> getPlugins() {
		return new ArrayList<Plugin>(plugins);
	}

	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) return;
		plugin.setEnabled(true);
		plugin.onEnable();
		callEvent(new PluginEnableEvent(plugin));
	}

	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) return;
		plugin.onDisable();
		plugin.setEnabled(false);
		callEvent(new PluginDisableEvent(plugin));
		handlers.removeIf(handler -> handler.plugin == plugin);
		server.getScheduler().cancelTasks(plugin);
	}

	/**
	 * No check that the plugin is enabled; Bukkit throws IllegalPluginAccessException then.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.getAnnotation(EventHandler.class) == null || method.getParameterCount() != 1) continue;
			Handler handler = new Handler();
			handler.plugin = plugin;
			handler.listener = listener;
			handler.method = method;
			handlers.add(handler);
		}
	}

	/** Each handler for exactly this event's type gets it; one that throws is reported. */
	public void callEvent(Event event) {
		// Handlers run in registration order; Bukkit orders them by EventPriority.
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (handler.method.getParameterTypes()[0] != event.getClass()) continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (Throwable e) {
				System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getDescription().getFullName());
				(e.getCause() != null ? e.getCause() : e).printStackTrace();
			}
		}
	}
}
