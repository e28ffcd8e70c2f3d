// Stand-in for Spout's GenericLabel (stubs/).
package org.getspout.spoutapi.gui;

public class GenericLabel extends Label {
	public GenericLabel(String text) {
		super(text);
	}
}
