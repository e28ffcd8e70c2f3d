/*
 * Drives each LavaSurvival game mode end to end through typed /ls commands and scheduler ticks,
 * asserting block ids in the world, player positions as given by where(), and the text players
 * received. Most tests build an arena at the spawn with arena(), start a mode, tick about 400
 * ticks so the round is under way, then place blocks or damage players and tick again so the
 * plugin's repeating tasks react. secondRound starts a second arena at x 60 beside a running one,
 * and tenMinutesPass changes a running strongest round by reflection on the scheduler.
 */
package GarvaRo.lavasurvival.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bukkit.GarvaRo.lavasurvival.ServerTest;

import java.lang.reflect.Field;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.Test;

public class ModesTest extends ServerTest {

	/**
	 * Counts matches of part in text: the quoted pattern matches part literally, and limit -1
	 * keeps trailing empty pieces, so "A You won :)B You won :)" splits into "A ", "B " and "" and
	 * gives 3 - 1 = 2; without -1 the final empty piece would be dropped and a message at the very
	 * end would not be counted.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/** Carol, an op, starts MODE with Dave on a second arena of SIZE, at x 60, while the first still runs. */
	private void secondRound(String size, String mode) {
		// The new arena is built where Carol stands, so moving her 60 blocks out keeps arena q
		// clear of the first arena at the spawn.
		op("Carol").teleport(at(60.5, 64, 0.5));
		ls("Carol", "area " + size + " q");
		// Join needs an active arena and start acts on the arena chosen with edit, so q is
		// activated and selected before anyone joins or starts.
		ls("Carol", "activate q");
		ls("Carol", "edit q");
		ls("Carol", "join q");
		ls("Dave", "join q");
		ls("Carol", "start " + mode);
	}

	@Test
	public void pushRaisesTheLavaClosesInTheStickOfHopeLeadsToTheAnchorAndTheLastOneStandingWins() throws Exception {
		// Arena p is 40 long, inside the 30 - 50 length that push accepts (see
		// startRefusesTooFewPlayersAndAWrongLength).
		arena("25 40", "p", "Alice", "Bob");
		ls("Alice", "start push");
		// After 460 ticks Bob stands at 18 83 19, the block at -2 69 -1 is already lava (10) and
		// the outer block at 12 82 20 is still unchanged.
		tick(460);
		assertEquals("18 83 19", where(player("Bob")));
		assertEquals(10, type(-2, 69, -1));
		assertEquals(2, type(12, 82, 20));
		// 3850 ticks later the lava has taken 12 82 20 and the block one step further in has
		// changed type, which is how the closing in is seen.
		tick(3850);
		assertEquals(10, type(12, 82, 20));
		assertEquals(3, type(13, 82, 20));
		// Two lava hits of 4 and 16 add up to the full health of 20 asserted in ListenerTest, so
		// Bob is out after the second and is moved to 18 92 19.
		player("Bob").damage(DamageCause.LAVA, 4);
		player("Bob").damage(DamageCause.LAVA, 16);
		assertTrue(all("Alice").contains("Bob got pushed into the lava."));
		assertEquals("18 92 19", where(player("Bob")));
		// Using slot 2 does nothing for a player who is already out; Alice, still in play, is
		// taken back to 18 83 19 by it and the item is gone from slot 2 afterwards.
		player("Bob").use(2);
		assertEquals("18 92 19", where(player("Bob")));
		Player alice = player("Alice");
		alice.move(at(5, 70, 5));
		alice.use(2);
		assertEquals("18 83 19", where(alice));
		assertNull(alice.getInventory().getItem(2));
		// Arena q is started while p still runs; 60 ticks later p ends with Alice as its last
		// player and its lava at -2 69 -1 is gone.
		secondRound("25 30", "push");
		tick(60);
		assertTrue(all("Alice").contains("Alice has pushed all players into the lava."));
		assertEquals(0, type(-2, 69, -1));
		// leave answers nothing and puts Bob back at the spawn, where he stood before joining.
		assertEquals("", ls("Bob", "leave"));
		assertEquals("0 64 0", where(player("Bob")));
	}

	@Test
	public void spleefFloorBreaksAtAHitAndLavaSendsToTheLobby() throws Exception {
		arena("12 10", "s", "Alice", "Bob");
		ls("Alice", "start spleef");
		// The second arena starts before any ticks pass, so both spleef rounds go through their
		// start together.
		secondRound("12 12", "spleef");
		tick(460);
		// The players stand on the floor layer at y 70, which is made of the spleef ground id 44
		// from the default settings.
		assertEquals(71, (int) player("Bob").getLocation().getY());
		assertEquals(44, type(-2, 70, -1));
		// One hit removes a floor block at once, and lava (10) lies two layers under it at y 68.
		player("Alice").hit(block(-2, 70, -1));
		assertEquals(0, type(-2, 70, -1));
		assertEquals(10, type(-2, 68, -1));
		// In spleef a single lava hit of 4 already sends Bob to 3 79 4 with a message.
		player("Bob").damage(DamageCause.LAVA, 4);
		assertEquals("3 79 4", where(player("Bob")));
		assertTrue(all("Alice").contains("Bob fell into the lava."));
		// With one player left the round ends within 120 ticks: Alice is named master, Bob's fire
		// is put out and the broken floor block is back at 44.
		tick(120);
		assertTrue(all("Alice").contains("Alice is the Spleef MASTER."));
		assertEquals(0, player("Bob").getFireTicks());
		assertEquals(44, type(-2, 70, -1));
		// Alice, now out of the round, can move around at y 79 without being sent back.
		player("Alice").move(at(3.5, 79, 5.5));
		assertEquals("3 79 5", where(player("Alice")));
		assertEquals("", ls("Bob", "leave"));
	}

	@Test
	public void startRefusesTooFewPlayersAndAWrongLength() throws Exception {
		// Arena t is 5 long and nobody has joined yet.
		arena("3 5", "t");
		assertEquals("Not enough players...", ls("Alice", "start normal"));
		ls("Alice", "join t");
		// Strongest needs at least 2 players, and push refuses an arena 5 long because it needs a
		// length of 30 to 50.
		assertEquals("You need at least 2 players for this game mode.", ls("Alice", "start strongest"));
		assertTrue(ls("Alice", "start push").startsWith("You need a area length of 30 - 50 for this game mode..."));
		// A missing game mode, or a word after it that is not understood, gives the usage message.
		assertEquals("Sorry, please try again.\nCommand: /ls start [game mode]", ls("Alice", "start"));
		assertTrue(ls("Alice", "start normal soon").startsWith("Sorry, please try again."));
		// None of the refused starts changed the arena's status.
		assertTrue(ls("Alice", "info status t").endsWith("Status: Ready to start!"));
	}

	@Test
	public void payToPlayKeepsWhoPaidAndSendsHomeWhoDidNot() throws Exception {
		// The economy must be switched on in the settings file before the server starts, and the
		// balance file is written with 100.
		settings("Use_Economy=true\n");
		write("plugins/Coins/balance.txt", "100");
		arena("3 5", "t", "Bob", "Carol", "Dave");
		// Normal mode refuses pay-to-play outright.
		assertTrue(ls("Alice", "setpaytoplay normal 30").startsWith("The actual game mode doesn't support 'PayToPlay'"));
		// A price of 150 is above the 100 written as balance; Carol's accept then sends her
		// nothing, while the price of 30 asks her to pay.
		ls("Alice", "setpaytoplay strongest 150");
		assertEquals("", ls("Carol", "accept"));
		assertTrue(ls("Alice", "setpaytoplay strongest 30").contains("Successfully set 'PayToPlay'"));
		assertTrue(all("Carol").contains("You need to pay 30.00 coins to play."));
		// Bob accepts and pays 30; Dave denies and is sent to the spawn at once; Carol never
		// answers.
		assertEquals("You lost 30.00 coins", ls("Bob", "accept"));
		ls("Dave", "deny");
		assertEquals("0 64 0", where(player("Dave")));
		// After the start Carol, who did not pay, is back at the spawn and missing from the player
		// list, while Bob is in the round.
		ls("Alice", "start strongest");
		tick(401);
		assertEquals("0 64 1", where(player("Bob")));
		assertEquals("0 64 0", where(player("Carol")));
		assertTrue(ls("Alice", "info players t").contains("Players: Bob"));
		assertFalse(ls("Alice", "info players t").contains("Carol"));
		// Bob's death ends the round, so a message sent after two minutes of play never reaches
		// him during the next 1200 ticks.
		player("Bob").damage(DamageCause.FALL, 20);
		tick(1200);
		assertFalse(all("Bob").contains("2 minutes...hopefully you didn't just stand around."));
	}

	@Test
	public void normalSendsThePlayersInAndLavaSpreadsByBlockAndDifficulty() throws Exception {
		// Difficulty hard is read from the settings file at start.
		settings("Difficulty=hard\n");
		arena("3 10", "a", "Bob");
		// The extra argument 2 is the lava delay, announced to the players in seconds.
		ls("Alice", "start normal 2");
		assertTrue(all("Bob").endsWith("--(with lava delay time: 2 sec.)"));
		tick(400);
		assertEquals("3 64 4", where(player("Bob")));
		// One lava block (10) is placed with air beside it at 0 60 2 and another block type at 1
		// 60 1.
		block(0, 60, 1).setTypeId(10);
		block(0, 60, 2).setTypeId(0);
		block(1, 60, 1).setTypeId(98);
		// 120 ticks later lava has taken the block beside it and the one above, but not yet the
		// one below at 0 59 1.
		tick(120);
		assertEquals(10, type(1, 60, 1));
		assertEquals(10, type(0, 61, 1));
		assertEquals(1, type(0, 59, 1));
		// Another 120 ticks and lava has reached 0 59 1 as well, while the air at 0 60 2 stays
		// air; compare airTurnsToLavaOnlyWithAirToLava.
		tick(120);
		assertEquals(10, type(0, 59, 1));
		assertEquals(0, type(0, 60, 2));
		assertTrue(lava(65, 10) > 0);
		// Bob's death ends the round within 18 ticks and the area is restored: the seeded block
		// and the one below get their old types back and layer 65 holds no lava.
		player("Bob").damage(DamageCause.FALL, 20);
		tick(18);
		assertTrue(all("Bob").contains("Every player has died..."));
		assertEquals(3, type(0, 60, 1));
		assertEquals(1, type(0, 59, 1));
		assertEquals(0, lava(65, 10));
	}

	@Test
	public void airTurnsToLavaOnlyWithAirToLava() throws Exception {
		// Air_To_Lava=true makes lava take the air block at 0 60 2, which stays air without this
		// setting.
		settings("Air_To_Lava=true\n");
		arena("3 10", "a", "Bob");
		ls("Alice", "start normal");
		tick(400);
		block(0, 60, 1).setTypeId(10);
		block(0, 60, 2).setTypeId(0);
		tick(170);
		assertEquals(10, type(0, 60, 2));
	}

	@Test
	public void fastestGivesCharactersTheirKitsAndIsWonByMiningTheGold() throws Exception {
		arena("3 5", "f", "Alice", "Bob");
		// Lava is placed at 0 40 1 before the save, so it is part of the saved area and comes back
		// after each round.
		block(0, 40, 1).setTypeId(10);
		ls("Alice", "area save");
		Player alice = player("Alice");
		// Two rounds: first Alice is Waterboy and Bob Toolboy, then Alice is Lazuliboy.
		for (int round = 1; round <= 2; round++) {
			// The inventory is cleared each round so the assertions see only the character's kit.
			alice.getInventory().clear();
			ls("Alice", "start fastest");
			// A character is chosen by its one-letter argument to /ls.
			assertEquals(round == 1 ? "You chose: Waterboy" : "You chose: Lazuliboy", ls("Alice", round == 1 ? "w" : "l"));
			if (round == 1) assertEquals("You chose: Toolboy", ls("Bob", "t"));
			tick(420);
			// Before the gold is mined the win count still equals the rounds finished so far.
			assertEquals(round - 1, count(all("Alice"), "You won :)"));
			// The treasure, gold id 41, sits at 0 20 1.
			assertEquals(41, type(0, 20, 1));
			if (round == 1) {
				// Waterboy starts with 3 of id 9 plus items 325 and 50, and within 90 ticks
				// Handout adds one more onto the first stack of id 9, making 4.
				assertEquals(3, alice.getInventory().getItem(alice.getInventory().first(9)).getAmount());
				assertTrue(alice.getInventory().contains(325) && alice.getInventory().contains(50));
				tick(90);
				assertEquals(4, alice.getInventory().getItem(alice.getInventory().first(9)).getAmount());
			} else assertTrue(alice.getInventory().contains(22) && !alice.getInventory().contains(9));
			// Mining the gold wins the round within 20 ticks.
			alice.breakBlock(block(0, 20, 1));
			player("Bob").breakBlock(block(1, 20, 1));
			tick(20);
			assertEquals(round, count(all("Alice"), "You won :)"));
		}
		// After the round the saved lava at 0 40 1 is back and the block under it is unchanged.
		tick(80);
		assertEquals(10, type(0, 40, 1));
		assertEquals(1, type(0, 39, 1));
		ls("Alice", "start fastest");
		tick(420);
		// Lava placed above 0 41 1 flows into it within 18 ticks during a fastest round.
		block(0, 42, 1).setTypeId(10);
		block(0, 41, 1).setTypeId(98);
		tick(18);
		assertEquals(10, type(0, 41, 1));
		// Covering all of layer 20 of the 5-long arena (x -2..2, z -1..3) with lava also covers
		// the gold, which ends the round with the treasure message.
		for (int x = -2; x < 3; x++)
			for (int z = -1; z < 4; z++)
				block(x, 20, z).setTypeId(10);
		tick(18);
		assertTrue(all("Alice").contains("The Lava has reached and destroyed the Treasure."));
	}

	@Test
	public void strongestHandsOutItemsBringsTheLavaAfterTheDelayAndEndsWhenTwoSurviveTenMinutes() throws Exception {
		arena("3 5", "t", "Alice", "Bob", "Carol");
		Player bob = player("Bob");
		// Three players join, and the extra argument 1 is given to strongest.
		ls("Alice", "start strongest 1");
		tick(401);
		// Lava placed above 0 64 1 flows into it within 109 ticks, before the rising lava starts,
		// and Alice's death leaves two players.
		block(0, 65, 1).setTypeId(10);
		block(0, 64, 1).setTypeId(98);
		player("Alice").damage(DamageCause.FALL, 20);
		tick(109);
		assertEquals(10, type(0, 64, 1));
		// Bob has received 10 of id 50 and at least one of each listed id, including the character
		// ids 22, 46 and 9.
		assertEquals(10, bob.getInventory().getItem(bob.getInventory().first(50)).getAmount());
		for (int item : new int[] { 256, 274, 22, 46, 9, 297 })
			assertTrue(bob.getInventory().contains(item));
		// After 1180 more ticks the countdown message is out but layer 6 has no lava yet; 20 ticks
		// later exactly one lava block appears there.
		tick(1180);
		assertTrue(all("Bob").contains("3, 2, 1 ...HERE IT COMES !!!"));
		assertEquals(0, lava(6, 5));
		tick(20);
		assertEquals(1, lava(6, 5));
		// Moving the last death ten minutes back lets the two survivors win; both are written to
		// scores.txt with one win each.
		tenMinutesPass();
		tick(18);
		assertTrue(all("Bob").contains("The game is over... YOU BOTH won :)"));
		assertTrue(ls("Alice", "info status t").endsWith("Status: Ready to start!"));
		String scores = read("plugins/LavaSurvival/scores.txt");
		assertTrue(scores, scores.contains("Bob-1") && scores.contains("Carol-1"));
	}

	/** Puts the running strongest round's last death ten minutes back: its survival ends go by the wall clock. */
	private void tenMinutesPass() throws Exception {
		while (new java.util.Date().getSeconds() == 59) Thread.sleep(200);
		// Waiting out second 59 keeps the minute read below from turning over right after it is
		// stored; the scheduler's private task list is then read by reflection.
		Field tasks = server.getScheduler().getClass().getDeclaredField("tasks");
		tasks.setAccessible(true);
		for (Object task : (List<?>) tasks.get(server.getScheduler())) {
			Field runnable = task.getClass().getDeclaredField("runnable");
			runnable.setAccessible(true);
			Object round = runnable.get(task);
			// Only tasks whose runnable is of a class named Strongest are changed.
			if (!round.getClass().getSimpleName().equals("Strongest")) continue;
			Field last = round.getClass().getDeclaredField("last_death");
			last.setAccessible(true);
			// last_death holds a minute of the hour, so now + 50 mod 60 is ten minutes back: at
			// minute 5 it becomes 55.
			last.setInt(round, (new java.util.Date().getMinutes() + 50) % 60);
		}
	}

	/** Lava blocks on the layer y of an arena of this length at the spawn. */
	private int lava(int y, int length) {
		// The arena at the spawn starts at x -2 and z -1 and spans length blocks on each axis, so
		// length 10 covers x -2..7 and z -1..8.
		int lava = 0;
		for (int x = -2; x < length - 2; x++)
			for (int z = -1; z < length - 1; z++)
				if (type(x, y, z) == 10) lava++;
		return lava;
	}

	@Test
	public void theLastOneLeftIsRewardedAndEachWinAddsOneToHisLineAcrossARestart() throws Exception {
		// The economy is on so the last player left is paid.
		settings("Use_Economy=true\n");
		arena("3 5", "t");
		// The second win comes after a full stop and a new start in the same folder, so scores.txt
		// must be read back from disk.
		for (int win = 1; win <= 2; win++) {
			if (win == 2) {
				host.Console.stop(server);
				start();
				// The new server has its own players, so Alice is made op again, and the arena is
				// selected and joined anew each pass.
				op("Alice");
			}
			ls("Alice", "edit t");
			ls("Alice", "join t");
			ls("Bob", "join t");
			ls("Alice", "start strongest");
			tick(401);
			// Bob's death leaves Alice alone: she earns 200 coins and her line in scores.txt
			// counts her wins, Alice-1 then Alice-2.
			player("Bob").damage(DamageCause.FALL, 20);
			tick(18);
			assertTrue(all("Bob").contains("Alice was the only one who survived."));
			assertTrue(all("Alice").contains("You earned 200.00 coins"));
			assertEquals("Alice-" + win, read("plugins/LavaSurvival/scores.txt").trim());
		}
	}

	@Test
	public void agilestIsWonWhenTenGoldBlocksAreFound() throws Exception {
		arena("3 10", "g", "Alice");
		ls("Alice", "start agilest");
		tick(401);
		// Lava above 0 64 1 flows down into it within 18 ticks.
		block(0, 65, 1).setTypeId(10);
		block(0, 64, 1).setTypeId(98);
		tick(18);
		assertEquals(10, type(0, 64, 1));
		// Layers 5..63 of the 10-long arena are scanned for gold (41) and each block found is
		// broken, stopping at 11, so the assertion shows at least 11 are there.
		int found = 0;
		for (int y = 5; y < 64 && found < 11; y++)
			for (int x = -2; x < 8 && found < 11; x++)
				for (int z = -1; z < 9 && found < 11; z++)
					if (type(x, y, z) == 41) {
						player("Alice").breakBlock(block(x, y, z));
						found++;
					}
		assertEquals(11, found);
		// After the breaks the message counts down to 0 blocks, and 18 ticks later the round ends.
		assertTrue(all("Alice").contains("You have to find 0 more golden blocks."));
		tick(18);
		assertTrue(all("Alice").contains("You have gathered all the blocks"));
	}
}
