/*
 * Exercises the popup that /ls spout opens, pressing its buttons by label with click() and reading
 * the arena it shows with shown(), and checks that its buttons act on the arena shown, on joining
 * and leaving, and on the selected arena. The second test shows that /ls spout and pay-to-play
 * stop while the Spout and economy plugins are disabled and work again once they are enabled, and
 * that the popup still works after LavaSurvival itself is disabled and enabled.
 */
package GarvaRo.lavasurvival.spout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bukkit.GarvaRo.lavasurvival.ServerTest;

import org.bukkit.entity.Player;
import org.getspout.spoutapi.player.SpoutPlayer;
import org.junit.Test;

public class ManagementTest extends ServerTest {

	@Test
	public void thePopupAndEachOfItsButtons() throws Exception {
		// Use_Spout must be in the settings before the start.
		settings("Use_Spout=true\n");
		start();
		Player alice = op("Alice");
		ls("Alice", "area 3 10 a");
		// Arena b is built at x 50 so it does not overlap a at the spawn.
		alice.teleport(at(50.5, 64, 0.5));
		ls("Alice", "area 3 10 b");
		ls("Alice", "spout");
		// The popup opens on arena a; > shows the next arena and < the one before.
		assertEquals("a", shown("Alice"));
		click("Alice", ">");
		assertEquals("b", shown("Alice"));
		op("Bob");
		ls("Bob", "spout");
		click("Alice", "<");
		assertEquals("a", shown("Alice"));
		// Bob paging his own popup does not change what Alice sees.
		click("Bob", ">");
		// Activate and Deactivate act on the arena the popup shows, as the list confirms.
		click("Alice", "Activate");
		assertEquals("a: active\nb: inactive", ls("Alice", "list"));
		click("Alice", "Deactivate");
		assertEquals("a: inactive\nb: inactive", ls("Alice", "list"));
		click("Alice", "Activate");
		// Join takes Alice into arena a at 3 70 4 and Leave brings her back to 50 64 0; Refresh
		// Window is pressed between them so the popup is rebuilt for her new state before the next
		// button is sought.
		click("Alice", "Join");
		assertEquals("3 70 4", where(alice));
		click("Alice", "Refresh Window");
		click("Alice", "Leave");
		assertEquals("50 64 0", where(alice));
		click("Alice", "Refresh Window");
		click("Alice", "Join here (no TP)");
		click("Alice", "Refresh Window");
		click("Alice", "Leave spawn");
		assertEquals("0 64 0", where(alice));
		// This presses the third widget labelled >, not > three times; after it a Start: Strongest
		// button is shown, and the third < brings Start: Normal back.
		click("Alice", ">", 3);
		assertTrue(((SpoutPlayer) alice).getMainScreen().getActivePopup().getAttachedWidgets().stream().anyMatch(w -> w.getText().equals("Start: Strongest")));
		click("Alice", "<", 3);
		ls("Bob", "join a");
		// With Bob joined, Start: Normal begins the 30 second countdown.
		click("Alice", "Start: Normal");
		assertTrue(all("Bob").contains("The game starts in 30 seconds."));
		click("Alice", "Refresh");
		assertTrue(all("Alice").endsWith("You refreshed the area."));
		click("Alice", "Save");
		assertTrue(all("Alice").endsWith("Your area has been saved."));
		// Remove u.lava turns the lava at 0 50 1 into type 1, as /ls remove does.
		block(0, 50, 1).setTypeId(10);
		click("Alice", "Remove u.lava");
		assertEquals(1, type(0, 50, 1));
		assertEquals("a: active\nb: inactive", ls("Alice", "list"));
		ls("Alice", "edit a");
		// Reset removes arena a, the one selected with edit, changes the block at -3 60 0 and
		// clears the selection, so activate without a name asks for an arena; the popup then shows
		// b.
		click("Alice", "Reset");
		assertEquals("b: inactive", ls("Alice", "list"));
		assertEquals(3, type(-3, 60, 0));
		assertTrue(ls("Alice", "activate").startsWith("You have to select an arena"));
		click("Alice", "Refresh Window");
		assertEquals("b", shown("Alice"));
	}

	@Test
	public void economyAndSpoutAreLinkedWhileTheirPluginsAreEnabled() throws Exception {
		settings("Use_Spout=true\nUse_Economy=true\n");
		arena("3 10", "a", "Bob");
		// Disabling and enabling twice shows the link to both plugins is made again on each
		// enable.
		for (int round = 1; round <= 2; round++) {
			ls("Alice", "spout");
			assertEquals("a", shown("Alice"));
			ls("Alice", "setpaytoplay strongest 10");
			// With the economy on, setting a price asks Bob to pay or be kicked.
			assertTrue(all("Bob").endsWith("If you don't react, you will get kicked out of the game."));
			server.getPluginManager().disablePlugin(server.getPluginManager().getPlugin("Spout"));
			server.getPluginManager().disablePlugin(server.getPluginManager().getPlugin("Coins"));
			// With both plugins disabled, spout is refused and setpaytoplay sends Bob no message
			// at all.
			assertEquals("Sorry, Spout could not be found.", ls("Alice", "spout"));
			int received = player("Bob").getMessages().size();
			ls("Alice", "setpaytoplay strongest 10");
			assertEquals(received, player("Bob").getMessages().size());
			server.getPluginManager().enablePlugin(server.getPluginManager().getPlugin("Spout"));
			server.getPluginManager().enablePlugin(server.getPluginManager().getPlugin("Coins"));
		}
		// LavaSurvival is disabled and enabled; the popup then opens and Deactivate still acts on
		// arena a.
		server.getPluginManager().disablePlugin(plugin());
		server.getPluginManager().enablePlugin(plugin());
		ls("Alice", "spout");
		click("Alice", "Deactivate");
		assertEquals("a: inactive", ls("Alice", "list"));
	}
}
