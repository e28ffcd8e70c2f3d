package GarvaRo.lavasurvival.spout;

import static org.junit.Assert.assertEquals;

import bukkit.GarvaRo.lavasurvival.ServerTest;

import org.junit.Test;

public class ManagementTest extends ServerTest {

	@Test
	public void removeUndergroundLavaKeepsTheArena() throws Exception {
		write("plugins/LavaSurvival/LavaSurvival.txt", "Use_Spout=true\n");
		start();
		op("Alice");
		ls("Alice", "area 3 10 a");
		ls("Alice", "activate a");
		server.getWorld("world").getBlockAt(0, 50, 1).setTypeId(10);
		ls("Alice", "spout");
		click("Alice", "Remove u.lava");
		assertEquals(1, type(0, 50, 1));
		assertEquals("a: active", ls("Alice", "list"));
	}
}
