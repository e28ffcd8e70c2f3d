/*
 * Checks the /ls commands of an arena's life through the replies they send and the blocks and
 * files they leave: defaults written on first enable, area, list, edit, activate, info, join and
 * leave, check and remove, stop, refresh and reset, kick and the permission rules. Each test
 * starts a server through ServerTest, and arena() builds its "HEIGHT LENGTH" arena at the spawn 0
 * 64 0, so the asserted block coordinates are relative to it.
 */
package bukkit.GarvaRo.lavasurvival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class LavaSurvivalTest extends ServerTest {

	@Test
	public void firstEnableWritesTheDefaultsAndTheDataFiles() throws Exception {
		// With no settings file, the first enable writes the defaults, and arenalist.yml and
		// scores.txt are created.
		start();
		String settings = read("plugins/LavaSurvival/LavaSurvival.txt");
		for (String line : new String[] { "Use_Spout=false", "Use_Economy=false", "Border_TypID=20", "Spleef_Ground_ID=44", "Air_To_Lava=false", "Difficulty=normal" })
			assertTrue(settings, settings.contains(line));
		assertTrue(new File(folder.getRoot(), "plugins/LavaSurvival/arenalist.yml").exists());
		assertTrue(new File(folder.getRoot(), "plugins/LavaSurvival/scores.txt").exists());
	}

	@Test
	public void arenasAndWhichAreActiveOutlastADisable() throws Exception {
		arena("3 5", "a");
		assertEquals("a: active", ls("Alice", "list"));
		// Disabling writes the active arenas to arenalist.yml and enabling reads them back.
		server.getPluginManager().disablePlugin(plugin());
		assertTrue(read("plugins/LavaSurvival/arenalist.yml").contains("activeArenas: a"));
		server.getPluginManager().enablePlugin(plugin());
		assertEquals("a: active", ls("Alice", "list"));
	}

	@Test
	public void theSettingsFileIsUsed() throws Exception {
		// Border and spleef ground ids from the settings replace the defaults 20 and 44.
		settings("Border_TypID=45\nSpleef_Ground_ID=80\n");
		arena("12 10", "s", "Alice", "Bob");
		assertEquals(45, type(-3, 70, 3));
		ls("Alice", "start spleef");
		assertEquals(80, type(-2, 70, -1));
	}

	@Test
	public void areaDrawsTheBorderSavesTheVolumesAndBuildsTheLobby() throws Exception {
		arena("3 10", "a");
		// The border of id 20 encloses the arena from y 2 up to y 66, outside x -2..7 and z -1..8;
		// the block below stays 1 and above it is air.
		assertEquals(20, type(-3, 2, 0));
		assertEquals(20, type(8, 66, 5));
		assertEquals(20, type(3, 40, 9));
		assertEquals(1, type(-3, 1, 0));
		assertEquals(0, type(8, 67, 5));
		// The lobby above the arena has walls of id 20 and an open inside at 2 70 3.
		assertEquals(20, type(4, 69, 3));
		assertEquals(20, type(2, 72, 3));
		assertEquals(0, type(2, 70, 3));
		// The border and inner volume are saved to files named after the arena.
		assertTrue(new File(folder.getRoot(), "plugins/LavaSurvival/dat/borders_a.data").length() > 0);
		assertTrue(new File(folder.getRoot(), "plugins/LavaSurvival/dat/innerVolume_a.data").length() > 0);
		op("Carol");
		// Carol has selected no arena, so save is refused; Alice's selection from arena() lets her
		// save.
		assertTrue(ls("Carol", "area save").contains("You have to select an arena"));
		assertEquals("Your area has been saved.", ls("Alice", "area save"));
	}

	@Test
	public void areaRefusesAShortLengthAUsedNameAndAWord() throws Exception {
		arena("3 10", "a");
		// Each refusal leaves the arena list as it was.
		assertTrue(ls("Alice", "area 3 2 b").startsWith("The length of the area must be at least [3]"));
		assertTrue(ls("Alice", "area 3 10 a").startsWith("There is already an arena with this name"));
		assertTrue(ls("Alice", "area three 10 b").startsWith("Sorry, please try again."));
		assertTrue(ls("Alice", "area 3 10").startsWith("Sorry, please try again."));
		assertEquals("a: active", ls("Alice", "list"));
	}

	@Test
	public void helpGivesTheOverviewAndATopic() throws Exception {
		start();
		assertTrue(ls("Bob", "help").contains("Please pick a specific topic and use /ls help [topic]"));
		assertTrue(ls("Bob", "help spleef").startsWith("HELP: GAME MODE - SPLEEF"));
	}

	@Test
	public void listShowsEveryArenaAndWhetherItIsActive() throws Exception {
		start();
		// New arenas start inactive, and list is open to a player who is not op.
		assertEquals("No arena exists.", ls("Bob", "list"));
		op("Alice");
		ls("Alice", "area 3 5 a");
		ls("Alice", "area 3 5 b");
		ls("Alice", "activate b");
		assertEquals("a: inactive\nb: active", ls("Bob", "list"));
	}

	@Test
	public void editSelectsTheArenaOtherCommandsUse() throws Exception {
		arena("3 10", "a");
		op("Carol");
		// Selection is held per player: Carol has none until she uses edit.
		assertTrue(ls("Carol", "deactivate").startsWith("You have to select an arena"));
		assertTrue(ls("Carol", "edit b").startsWith("Could not find an arena"));
		assertEquals("You set focus on arena 'a'.", ls("Carol", "edit a"));
		assertEquals("You have successfully deactivated the arena 'a.", ls("Carol", "deactivate"));
	}

	@Test
	public void activateAndDeactivate() throws Exception {
		start();
		op("Alice");
		// activate refuses before any arena exists and for an unknown name, and says so when the
		// arena is already active.
		assertTrue(ls("Alice", "activate a").startsWith("You need to create an arena"));
		ls("Alice", "area 3 10 a");
		assertTrue(ls("Alice", "activate b").startsWith("Could not find an arena"));
		assertEquals("You have successfully activated the arena 'a'.", ls("Alice", "activate a"));
		assertEquals("The arena is already active.", ls("Alice", "activate a"));
		assertTrue(ls("Bob", "join a").isEmpty());
		// Deactivating does not expel Bob: he can still leave and goes back to the spawn.
		assertEquals("You have successfully deactivated the arena 'a'.", ls("Alice", "deactivate a"));
		assertEquals("Sorry, the arena is inactive.", ls("Carol", "join a"));
		assertEquals("", ls("Bob", "leave"));
		assertEquals("0 64 0", where(player("Bob")));
	}

	@Test
	public void infoTellsOfAnArena() throws Exception {
		arena("3 10", "a", "Bob");
		// Plain info gives every topic, a topic word gives only that one, and an unknown arena
		// asks for a selection.
		assertEquals("\nArena info: a\nPlayers: Bob\nNo game is running.\ncoords: 0, 64, 0\nLength: 10\nHeight: 66\nStatus: Ready to start!", ls("Bob", "info a"));
		assertEquals("\nArena info: a\ncoords: 0, 64, 0", ls("Bob", "info coords a"));
		assertTrue(ls("Bob", "info weather a").startsWith("Could not find a topic"));
		assertTrue(ls("Bob", "info b").startsWith("You have to select an arena"));
	}

	@Test
	public void joinAndLeaveKeepTheLocationAndInventory() throws Exception {
		arena("3 10", "a");
		Player bob = player("Bob");
		bob.teleport(at(20.5, 64, 20.5));
		// Bob holds 5 of id 1 so the test can see joining empty his inventory and leaving give it
		// back.
		bob.getInventory().setItem(0, new ItemStack(1, 5));
		ls("Bob", "join a");
		assertEquals("3 70 4", where(bob));
		assertEquals(-1, bob.getInventory().first(1));
		assertEquals("You already joined this game.", ls("Bob", "join a"));
		assertEquals("", ls("Bob", "leave"));
		assertEquals("20 64 20", where(bob));
		assertEquals(5, bob.getInventory().getItem(0).getAmount());
		// join here keeps his place, and leave spawn sends him to 0 64 0 still with his items.
		assertEquals("You joined the game from where you are...", ls("Bob", "join a here"));
		assertEquals("20 64 20", where(bob));
		assertEquals("", ls("Bob", "leave spawn"));
		assertEquals("0 64 0", where(bob));
		assertEquals(5, bob.getInventory().getItem(0).getAmount());
		ls("Bob", "join a here");
		ls("Bob", "leave spawn");
		assertTrue(bob.getInventory().contains(1));
		assertEquals("You are not in any game.", ls("Bob", "leave"));
		assertTrue(ls("Bob", "join b").startsWith("Could not find an arena"));
		Player carol = player("Carol");
		// Carol joins and leaves before the round; 400 ticks after the start, Bob and Carol still
		// hold their items.
		carol.getInventory().setItem(0, new ItemStack(1, 5));
		ls("Carol", "join a here");
		ls("Carol", "leave");
		ls("Alice", "join a");
		ls("Alice", "start normal");
		tick(400);
		assertTrue(bob.getInventory().contains(1) && carol.getInventory().contains(1));
	}

	@Test
	public void checkFindsUndergroundLavaAndRemoveTurnsItToStone() throws Exception {
		arena("3 10", "a");
		// check reports type 11 at 0 50 1 as underground lava, and remove turns it into 1.
		assertEquals("Everything is ok. No lava found :)", ls("Alice", "check"));
		block(0, 50, 1).setTypeId(11);
		assertEquals("Be careful !! Underground lava was found in your area !!!", ls("Alice", "check"));
		assertEquals("Removed all lava.", ls("Alice", "remove"));
		assertEquals(1, type(0, 50, 1));
		assertEquals("Everything is ok. No lava found :)", ls("Alice", "check"));
	}

	@Test
	public void stopRefreshAndReset() throws Exception {
		arena("3 10", "a", "Bob");
		ls("Alice", "start normal");
		tick(401);
		// After stop, Bob's death does not end the round within 500 ticks, and the arena waits for
		// a refresh.
		ls("Alice", "stop");
		player("Bob").damage(DamageCause.FALL, 20);
		tick(500);
		assertFalse(all("Bob").contains("Every player has died..."));
		assertTrue(ls("Alice", "info status a").contains("Status: Waiting for refresh..."));
		block(0, 60, 1).setTypeId(10);
		// refresh restores the changed block, sends the players to the spawn and empties the
		// player list.
		assertEquals("You refreshed the area.", ls("Alice", "refresh"));
		assertEquals(3, type(0, 60, 1));
		assertEquals("0 64 0", where(player("Bob")));
		assertTrue(ls("Alice", "info a").contains("Players: \nNo game is running."));
		ls("Carol", "join a");
		ls("Alice", "start normal");
		tick(401);
		assertEquals("3 64 4", where(player("Carol")));
		assertFalse(all("Carol").contains("Every player has died..."));
		// Reset during a round sends Carol to the spawn, clears the selection, removes the lobby,
		// the arena and its border file.
		assertEquals("The arena you have selected got resetted, please choose a new one.\nYou reseted the area.", ls("Alice", "reset"));
		assertEquals("0 64 0", where(player("Carol")));
		assertEquals(3, type(-3, 60, 0));
		assertEquals(0, type(2, 69, 3));
		assertEquals("No arena exists.", ls("Alice", "list"));
		assertFalse(new File(folder.getRoot(), "plugins/LavaSurvival/dat/borders_a.data").exists());
		ls("Alice", "area 3 10 b");
		ls("Alice", "edit b");
		// With the border file gone, reset fails on the border yet the arena still leaves the
		// list.
		new File(folder.getRoot(), "plugins/LavaSurvival/dat/borders_b.data").delete();
		assertTrue(ls("Alice", "reset").startsWith("Failed to reset the Border."));
		assertEquals("No arena exists.", ls("Alice", "list"));
	}

	@Test
	public void kickSendsAPlayerHome() throws Exception {
		arena("3 10", "a", "Bob");
		// kick checks the name and membership, then sends the player to the spawn and out of the
		// list.
		assertEquals("Invalid player name!", ls("Alice", "kick Nobody"));
		assertEquals("The player you want to kick is not a member of this game!", ls("Alice", "kick Alice"));
		assertEquals("", ls("Alice", "kick Bob"));
		assertEquals("0 64 0", where(player("Bob")));
		assertFalse(ls("Alice", "info players a").contains("Bob"));
	}

	@Test
	public void permissionsDecideWhoMayBuildAndHost() throws Exception {
		// The Permissions file gives Carol lavasurvival.creator: she may create an arena but not
		// check; Dave may do neither, yet list is open to him.
		write("plugins/Permissions/players.txt", "Carol=lavasurvival.creator\n");
		start();
		assertEquals("Sucessfully created arena.", ls("Carol", "area 3 10 a").split("\n")[0]);
		assertEquals("You do not have permissions to use this.", ls("Carol", "check"));
		assertEquals("You do not have permissions to use this.", ls("Dave", "area 3 10 b"));
		assertEquals("a: inactive", ls("Dave", "list"));
	}

	@Test
	public void withoutPermissionsNonOpsAreRefused() throws Exception {
		// Started without Permissions, a player who is not op gets no reply and no arena, while an
		// op may create one.
		start(host.Coins.class);
		assertEquals("", ls("Carol", "area 3 10 a"));
		assertEquals("No arena exists.", ls("Carol", "list"));
		op("Alice");
		assertEquals("Sucessfully created arena.", ls("Alice", "area 3 10 a").split("\n")[0]);
	}
}
