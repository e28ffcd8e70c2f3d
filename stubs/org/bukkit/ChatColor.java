// Stand-in for Bukkit's ChatColor (stubs/): the colours the plugin uses, as section-sign codes.
package org.bukkit;

/**
 * Only nine colours here, while Bukkit's ChatColor has all sixteen.
 */
public enum ChatColor {
	DARK_RED('4'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
