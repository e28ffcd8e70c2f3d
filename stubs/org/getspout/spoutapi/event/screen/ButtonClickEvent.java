// Stand-in for Spout's ButtonClickEvent (stubs/): a player clicks a button of a popup.
package org.getspout.spoutapi.event.screen;

import org.bukkit.event.Event;
import org.getspout.spoutapi.gui.Button;
import org.getspout.spoutapi.player.SpoutPlayer;

public class ButtonClickEvent extends Event {
	private final SpoutPlayer player;
	private final Button button;

	public ButtonClickEvent(SpoutPlayer player, Button button) {
		this.player = player;
		this.button = button;
	}

	public SpoutPlayer getPlayer() { return player; }
	public Button getButton() { return button; }
}
