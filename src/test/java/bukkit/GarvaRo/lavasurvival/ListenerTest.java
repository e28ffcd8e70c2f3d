package bukkit.GarvaRo.lavasurvival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.entity.Player;
import org.junit.Test;

public class ListenerTest extends ServerTest {

	@Test
	public void noWalkingThroughTheBorderOrAboveIt() throws Exception {
		start();
		op("Alice");
		ls("Alice", "area 3 10 a");
		ls("Alice", "activate a");
		ls("Alice", "edit a");
		ls("Bob", "join a");
		ls("Alice", "start normal");
		tick(401);
		Player bob = player("Bob");
		assertEquals("3 64 4", where(bob));
		bob.move(at(-3.5, 64, 3));
		bob.move(at(3, 64, 9.5));
		bob.move(at(3, 66, 4));
		assertEquals("3 64 4", where(bob));
		assertTrue(all("Bob").contains("No no, do not try to get out of here :P"));
		bob.move(at(5, 64, 6));
		assertEquals("5 64 6", where(bob));
	}
}
