// Stand-in for Spout's SpoutPlayer (stubs/): every player of the stand-in server is one, with a
// main screen that holds at most one popup.
package org.getspout.spoutapi.player;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.getspout.spoutapi.event.screen.ButtonClickEvent;
import org.getspout.spoutapi.gui.Button;
import org.getspout.spoutapi.gui.InGameHUD;
import org.getspout.spoutapi.gui.Widget;

public class SpoutPlayer extends Player {
	private final InGameHUD screen = new InGameHUD(this);

	public SpoutPlayer(Server server, String name, Location location) {
		super(server, name, location);
	}

	public InGameHUD getMainScreen() { return screen; }

	/** The host's part: a click on widget number n (from 1) of the open popup, when it is an enabled button. */
	public void click(int n) {
		if (screen.getActivePopup() == null) return;
		List<Widget> widgets = screen.getActivePopup().getAttachedWidgets();
		if (n < 1 || n > widgets.size() || !(widgets.get(n - 1) instanceof Button) || !widgets.get(n - 1).isEnabled()) return;
		getServer().getPluginManager().callEvent(new ButtonClickEvent(this, (Button) widgets.get(n - 1)));
	}
}
