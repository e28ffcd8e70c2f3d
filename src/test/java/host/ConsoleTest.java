package host;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConsoleTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void typedLinesRunThePluginAndItsPlayers() throws Exception {
		String lines = "op Alice\nAlice /ls area 3 10 a\nAlice /ls activate a\nBob /ls join a\nAlice /ls list\nlook 7 60 9\nstop\n";
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(lines.getBytes("UTF-8")));
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			Console.main(new String[] { folder.getRoot().getPath() });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		assertTrue(text, text.contains("LavaSurvival version 1.0 enabled!"));
		assertTrue(text, text.contains("[Alice] Sucessfully created arena."));
		assertTrue(text, text.contains("[Alice] a: active"));
		assertTrue(text, text.contains("7 60 9: 20"));
		String arenas = new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/LavaSurvival/arenalist.yml").toPath()), "UTF-8");
		assertTrue(arenas, arenas.contains("activeArenas: a") && arenas.contains("Name: a"));
	}
}
