// Stand-in for Spout's PopupScreen (stubs/): its widgets in attach order.
package org.getspout.spoutapi.gui;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class PopupScreen {
	private final List<Widget> widgets = new ArrayList<Widget>();

	public void attachWidget(Plugin plugin, Widget widget) {
		widget.plugin = plugin;
		widgets.add(widget);
	}

	public List<Widget> getAttachedWidgets() { return widgets; }
}
