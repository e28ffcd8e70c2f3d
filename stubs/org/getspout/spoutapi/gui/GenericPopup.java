// Stand-in for Spout's GenericPopup (stubs/).
package org.getspout.spoutapi.gui;

public class GenericPopup extends PopupScreen {
}
