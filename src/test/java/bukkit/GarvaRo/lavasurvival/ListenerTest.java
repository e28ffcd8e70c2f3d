/*
 * Checks how a running normal round guards its players and area: border and lobby blocks that
 * cannot be broken or blown up, teleports and moves out of the arena that are turned back,
 * quitting, and deaths in and out of lava. round() builds arena a, 10 long at the spawn, gives Bob
 * 5 of id 1, joins him and any others, and ticks 401 so the round is under way with Bob at 3 64 4.
 */
package bukkit.GarvaRo.lavasurvival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class ListenerTest extends ServerTest {

	/** Bob plays a normal round in the arena a, 10 long, at the spawn. */
	private Player round(String... others) throws Exception {
		arena("3 10", "a");
		Player bob = player("Bob");
		// The stack lets the quit test see the inventory given back.
		bob.getInventory().setItem(0, new ItemStack(1, 5));
		ls("Bob", "join a");
		for (String other : others) ls(other, "join a");
		ls("Alice", "start normal");
		tick(401);
		return bob;
	}

	@Test
	public void borderAndLobbyGlassStayAndTntTakesNoBorderBlock() throws Exception {
		Player bob = round();
		// Breaking a border block and a lobby block is refused with a message each, while an inner
		// block breaks.
		bob.breakBlock(block(-3, 60, 3));
		bob.breakBlock(block(4, 69, 3));
		assertEquals(20, type(-3, 60, 3));
		assertEquals(20, type(4, 69, 3));
		assertTrue(all("Bob").endsWith("You can not destroy this.\nYou can not destroy this."));
		bob.breakBlock(block(0, 60, 1));
		assertEquals(0, type(0, 60, 1));
		// The explosion first clears the border block, but 6 ticks later border blocks are back
		// while the inner block at -2 60 3 stays gone.
		server.getWorld("world").explode(-2, 60, 3);
		assertEquals(0, type(-3, 60, 3));
		tick(6);
		assertEquals(20, type(-3, 60, 3));
		assertEquals(20, type(-3, 58, 1));
		assertEquals(0, type(-2, 60, 3));
	}

	@Test
	public void noTeleportOutOfARunningRoundAndAQuitterGetsAllBack() throws Exception {
		Player bob = round();
		// A teleport out is turned back with a message; quitting sends Bob to the spawn with his
		// items and drops him from the players.
		bob.teleport(at(100, 64, 100));
		assertEquals("3 64 4", where(bob));
		assertTrue(all("Bob").endsWith("No no, do not try to get out of here :P "));
		bob.quit();
		assertEquals("0 64 0", where(bob));
		assertEquals(5, bob.getInventory().getItem(0).getAmount());
		assertTrue(ls("Alice", "info players a").endsWith("Players: "));
	}

	@Test
	public void theDeadGoToTheLobbyAndStayThere() throws Exception {
		Player bob = round("Carol");
		// A lava death takes Bob to the lobby with full health and a message; a death by other
		// causes gets its own message.
		bob.damage(DamageCause.LAVA, 4);
		bob.damage(DamageCause.LAVA, 16);
		assertEquals("3 70 4", where(bob));
		assertEquals(20, bob.getHealth());
		assertTrue(all("Alice").contains("The lava got: Bob"));
		player("Carol").damage(DamageCause.FALL, 20);
		assertTrue(all("Alice").contains("Carol died (not by lava)."));
		// Dying again after leaving the lobby brings Bob back there with full health, and his fire
		// is out within 15 ticks.
		bob.teleport(at(3.5, 40, 4.5));
		bob.damage(DamageCause.FALL, 20);
		assertEquals("3 70 4", where(bob));
		assertEquals(20, bob.getHealth());
		tick(15);
		assertEquals(0, bob.getFireTicks());
	}

	@Test
	public void noWalkingThroughTheBorderOrAboveIt() throws Exception {
		Player bob = round();
		assertEquals("3 64 4", where(bob));
		// Moves to the border at x -3.5, beyond it at z 9.5 and up to y 66 are all turned back; a
		// move inside the arena is kept.
		bob.move(at(-3.5, 64, 3));
		bob.move(at(3, 64, 9.5));
		bob.move(at(3, 66, 4));
		assertEquals("3 64 4", where(bob));
		assertTrue(all("Bob").contains("No no, do not try to get out of here :P"));
		bob.move(at(5, 64, 6));
		assertEquals("5 64 6", where(bob));
	}
}
