package GarvaRo.lavasurvival.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bukkit.GarvaRo.lavasurvival.ServerTest;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.Test;

public class ModesTest extends ServerTest {

	/** Alice hosts the arena NAME that she and the other players joined. */
	private void arena(String size, String name, String... players) throws Exception {
		start();
		op("Alice");
		ls("Alice", "area " + size + " " + name);
		ls("Alice", "activate " + name);
		ls("Alice", "edit " + name);
		for (String player : players) ls(player, "join " + name);
	}

	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void pushEndsWithTheLastOneStandingAndTheFieldRestored() throws Exception {
		arena("25 30", "p", "Alice", "Bob");
		ls("Alice", "start push");
		tick(460);
		assertEquals("13 83 14", where(player("Bob")));
		assertEquals(10, type(-2, 69, -1));
		player("Bob").damage(DamageCause.LAVA, 4);
		player("Bob").damage(DamageCause.LAVA, 16);
		assertTrue(all("Alice").contains("Bob got pushed into the lava."));
		tick(120);
		assertTrue(all("Alice").contains("Alice has pushed all players into the lava."));
		assertEquals(0, type(-2, 69, -1));
		assertEquals("", ls("Bob", "leave"));
		assertEquals("0 64 0", where(player("Bob")));
	}

	@Test
	public void theStickOfHopeTakesItsUserToTheAnchor() throws Exception {
		arena("25 30", "p", "Alice", "Bob");
		ls("Alice", "start push");
		tick(460);
		Player alice = player("Alice");
		alice.move(at(5, 70, 5));
		alice.use(2);
		assertEquals("13 83 14", where(alice));
		assertNull(alice.getInventory().getItem(2));
	}

	@Test
	public void spleefFloorBreaksAtAHitAndLavaSendsToTheLobby() throws Exception {
		arena("12 10", "s", "Alice", "Bob");
		ls("Alice", "start spleef");
		tick(460);
		assertEquals(71, (int) player("Bob").getLocation().getY());
		assertEquals(44, type(-2, 70, -1));
		player("Alice").hit(server.getWorld("world").getBlockAt(-2, 70, -1));
		assertEquals(0, type(-2, 70, -1));
		assertEquals(10, type(-2, 68, -1));
		player("Bob").damage(DamageCause.LAVA, 4);
		assertEquals("3 79 4", where(player("Bob")));
		tick(120);
		assertTrue(all("Alice").contains("Alice is the Spleef MASTER."));
		assertEquals(44, type(-2, 70, -1));
		assertEquals("", ls("Bob", "leave"));
	}

	@Test
	public void strongestStartsWithBothPlayersInTheArena() throws Exception {
		arena("3 5", "t", "Alice", "Bob");
		ls("Alice", "start strongest");
		tick(401);
		assertEquals("0 64 1", where(player("Alice")));
		assertEquals("0 64 1", where(player("Bob")));
		assertTrue(ls("Alice", "info players t").contains("Players: Alice, Bob"));
	}

	@Test
	public void payToPlayKeepsWhoPaidAndSendsHomeWhoDidNot() throws Exception {
		write("plugins/LavaSurvival/LavaSurvival.txt", "Use_Economy=true\n");
		write("plugins/Coins/balance.txt", "100");
		arena("3 5", "t", "Bob", "Carol");
		assertTrue(ls("Alice", "setpaytoplay strongest 30").contains("Successfully set 'PayToPlay'"));
		assertTrue(all("Carol").contains("You need to pay 30.00 coins to play."));
		assertEquals("You lost 30.00 coins", ls("Bob", "accept"));
		ls("Alice", "start strongest");
		tick(401);
		assertEquals("0 64 1", where(player("Bob")));
		assertEquals("0 64 0", where(player("Carol")));
		assertTrue(ls("Alice", "info players t").contains("Players: Bob"));
		assertFalse(ls("Alice", "info players t").contains("Carol"));
	}

	@Test
	public void aSecondFastestRoundIsWonOnlyWhenItsGoldIsMined() throws Exception {
		arena("3 5", "f", "Alice");
		for (int round = 1; round <= 2; round++) {
			ls("Alice", "start fastest");
			tick(420);
			assertEquals(round - 1, count(all("Alice"), "You won :)"));
			assertEquals(41, type(0, 20, 1));
			player("Alice").breakBlock(server.getWorld("world").getBlockAt(0, 20, 1));
			tick(20);
			assertEquals(round, count(all("Alice"), "You won :)"));
		}
	}
}
