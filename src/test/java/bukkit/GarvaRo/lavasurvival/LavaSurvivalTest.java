package bukkit.GarvaRo.lavasurvival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LavaSurvivalTest extends ServerTest {

	@Test
	public void arenasAndWhichAreActiveOutlastADisable() throws Exception {
		start();
		op("Alice");
		ls("Alice", "area 3 5 a");
		ls("Alice", "activate a");
		assertEquals("a: active", ls("Alice", "list"));
		server.getPluginManager().disablePlugin(plugin());
		assertTrue(read("plugins/LavaSurvival/arenalist.yml").contains("activeArenas: a"));
		server.getPluginManager().enablePlugin(plugin());
		assertEquals("a: active", ls("Alice", "list"));
	}
}
