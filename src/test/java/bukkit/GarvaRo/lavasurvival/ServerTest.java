package bukkit.GarvaRo.lavasurvival;

import com.nijikokun.bukkit.Permissions.Permissions;

import host.Coins;
import host.Console;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.getspout.spout.Spout;
import org.getspout.spoutapi.gui.Widget;
import org.getspout.spoutapi.player.SpoutPlayer;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs LavaSurvival in the stand-in server as a server runs it: loaded from plugin.yml, players
 * typing commands, ticks passing.
 */
public abstract class ServerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected Server server;

	/** Starts with Permissions, the economy and Spout, like the console. */
	protected Server start() throws Exception {
		return start(Permissions.class, Coins.class, Spout.class);
	}

	/**
	 * Only the plugins named are started; start(Coins.class) runs without Permissions and Spout.
	 */
	protected Server start(Class<?>... standIns) throws Exception {
		server = Console.start(folder.getRoot(), standIns);
		return server;
	}

	/** Alice, an op, builds the arena NAME of SIZE ("HEIGHT LENGTH") at the spawn, activates and selects it; the players join it. */
	protected void arena(String size, String name, String... players) throws Exception {
		// For SIZE "H L" the lobby is at x -2 + L/2, y 64 + H + 3, z -1 + L/2 with whole halves: 3
		// 10 gives 3 70 4, and 25 40 gives 18 92 19.
		start();
		op("Alice");
		ls("Alice", "area " + size + " " + name);
		ls("Alice", "activate " + name);
		ls("Alice", "edit " + name);
		for (String player : players) ls(player, "join " + name);
	}

	@After
	public void stop() {
		if (server != null) Console.stop(server);
	}

	/** Writes a file in the server folder before the start. */
	protected void write(String path, String text) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/** Writes the plugin's settings file before the start. */
	protected void settings(String text) throws Exception {
		write("plugins/LavaSurvival/LavaSurvival.txt", text);
	}

	protected String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), path).toPath()), "UTF-8");
	}

	protected Plugin plugin() {
		return server.getPluginManager().getPlugin("LavaSurvival");
	}

	protected Player player(String name) {
		return server.join(name);
	}

	protected Player op(String name) {
		// ls below joins the same name again and acts as op, so join has to give back the player
		// already in.
		Player player = server.join(name);
		player.setOp(true);
		return player;
	}

	/** NAME types "/ls ..."; gives back what the command sent him, colours stripped. */
	protected String ls(String name, String args) {
		Player player = server.join(name);
		// Only messages after this index count; earlier ones belong to other commands.
		int before = player.getMessages().size();
		server.dispatchCommand(player, "ls " + args);
		return text(player.getMessages().subList(before, player.getMessages().size()));
	}

	protected static String text(List<String> messages) {
		return String.join("\n", messages).replaceAll("\u00a7.", "");
	}

	protected String all(String name) {
		// getPlayer, not join: the player must already be on.
		return text(server.getPlayer(name).getMessages());
	}

	/** NAME clicks the nth widget with this text in his open popup. */
	protected void click(String name, String text, int nth) {
		SpoutPlayer player = (SpoutPlayer) server.join(name);
		List<Widget> widgets = player.getMainScreen().getActivePopup().getAttachedWidgets();
		for (int n = 1; n <= widgets.size(); n++)
			if (widgets.get(n - 1).getText().equals(text) && --nth == 0) {
				player.click(n);
				return;
			}
		throw new AssertionError("no button " + text);
	}

	protected void click(String name, String text) {
		click(name, text, 1);
	}

	/** The text of the first widget of NAME's open popup, the arena it shows. */
	protected String shown(String name) {
		return ((SpoutPlayer) server.join(name)).getMainScreen().getActivePopup().getAttachedWidgets().get(0).getText();
	}

	protected void tick(long n) {
		server.getScheduler().tick(n);
	}

	protected Block block(int x, int y, int z) {
		return server.getWorld("world").getBlockAt(x, y, z);
	}

	protected int type(int x, int y, int z) {
		return block(x, y, z).getTypeId();
	}

	protected static String where(Player player) {
		// floor, not a plain cast: a cast would turn -3.5 into -3 instead of -4.
		return (int) Math.floor(player.getLocation().getX()) + " " + (int) Math.floor(player.getLocation().getY()) + " " + (int) Math.floor(player.getLocation().getZ());
	}

	protected Location at(double x, double y, double z) {
		return new Location(server.getWorld("world"), x, y, z);
	}
}
