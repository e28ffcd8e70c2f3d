// Stand-in for Spout's WidgetAnchor (stubs/): the anchors the popup uses.
package org.getspout.spoutapi.gui;

public enum WidgetAnchor {
	TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
}
