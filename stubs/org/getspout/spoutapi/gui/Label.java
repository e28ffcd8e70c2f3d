// Stand-in for Spout's Label (stubs/).
package org.getspout.spoutapi.gui;

public class Label extends Widget {
	public Label(String text) {
		super(text);
	}
}
