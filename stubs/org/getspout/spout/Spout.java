// Stand-in for the Spout plugin (stubs/): a plugin named "Spout" for the plugin to link with.
package org.getspout.spout;

import org.bukkit.plugin.java.JavaPlugin;

public class Spout extends JavaPlugin {
}
