// Stand-in for Spout's main screen (stubs/): one open popup a player. No renderer: an attached
// popup is printed for the console as numbered widgets.
package org.getspout.spoutapi.gui;

import org.bukkit.entity.Player;

public class InGameHUD {
	private final Player player;
	private PopupScreen popup;

	public InGameHUD(Player player) {
		this.player = player;
	}

	public PopupScreen getActivePopup() { return popup; }

	/**
	 * Replaces any open popup; Spout refuses a second one.
	 */
	public void attachPopupScreen(PopupScreen popup) {
		this.popup = popup;
		player.getServer().print("[" + player.getName() + "] popup:");
		int n = 1;
		for (Widget widget : popup.getAttachedWidgets())
			player.getServer().print("  " + n++ + " " + widget);
	}

	public void closePopup() {
		popup = null;
	}
}
