// Stand-in for Spout's widgets (stubs/): text, place, size, align, anchor, enabled state and
// the plugin that attached it.
package org.getspout.spoutapi.gui;

import org.bukkit.plugin.Plugin;

public class Widget {
	private String text;
	/**
	 * Position, align and anchor are only stored: nothing lays out or draws the widget here,
	 * unlike Spout.
	 */
	private int x, y, width, height;
	private WidgetAnchor align, anchor;
	private boolean enabled = true;
	Plugin plugin;

	public Widget(String text) {
		this.text = text;
	}

	public String getText() { return text; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public boolean isEnabled() { return enabled; }
	public Plugin getPlugin() { return plugin; }
	public Widget setText(String text) { this.text = text; return this; }
	public Widget setX(int x) { this.x = x; return this; }
	public Widget setY(int y) { this.y = y; return this; }
	public Widget setWidth(int width) { this.width = width; return this; }
	public Widget setHeight(int height) { this.height = height; return this; }
	public Widget setAlign(WidgetAnchor align) { this.align = align; return this; }
	public Widget setAnchor(WidgetAnchor anchor) { this.anchor = anchor; return this; }
	public Widget setEnabled(boolean enabled) { this.enabled = enabled; return this; }

	public String toString() {
		return getClass().getSimpleName().replace("Generic", "").toLowerCase() + " \"" + text + "\" " + width + "x" + height + (enabled ? "" : " disabled");
	}
}
