// Stand-in for Bukkit's JavaPlugin (stubs/).
package org.bukkit.plugin.java;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin extends Plugin {
}
