// Stand-in for Spout's Button (stubs/).
package org.getspout.spoutapi.gui;

public class Button extends Widget {
	public Button(String text) {
		super(text);
	}
}
