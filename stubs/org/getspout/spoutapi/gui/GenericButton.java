// Stand-in for Spout's GenericButton (stubs/).
package org.getspout.spoutapi.gui;

public class GenericButton extends Button {
	public GenericButton(String text) {
		super(text);
	}
}
