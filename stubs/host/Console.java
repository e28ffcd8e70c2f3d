// The console (stubs/): the host's part. It starts the stand-in server in a folder (the working
// directory, or the one given), loads and enables the stand-in plugins, then LavaSurvival from
// its plugin.yml, and reads the typed lines of README's Start until "stop" or the end of input.
// What a player receives is printed as "[Name] text".
package host;

import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.getspout.spout.Spout;
import org.getspout.spoutapi.player.SpoutPlayer;

public class Console {

	public static void main(String[] args) throws Exception {
		Server server = start(new File(args.length > 0 ? args[0] : "."), Permissions.class, Coins.class, Spout.class);
		server.setEcho(true);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (line.trim().isEmpty()) continue;
			try {
				run(server, line.trim());
			} catch (RuntimeException e) {
				System.out.println("? " + line.trim() + " (" + e + ")");
			}
		}
		stop(server);
	}

	/** Makes plugins/ and the world "world", then loads and enables the stand-ins given and LavaSurvival. */
	public static Server start(File folder, Class<?>... standIns) throws Exception {
		Server server = new Server(folder);
		server.createWorld("world");
		PluginManager manager = server.getPluginManager();
		for (Class<?> standIn : standIns)
			manager.loadPlugin("name: " + standIn.getSimpleName() + "\nversion: '1.0'\nmain: " + standIn.getName(), Console.class.getClassLoader());
		manager.loadPlugin(new URL(Console.class.getClassLoader().getResource("plugin.yml"), "."));
		for (Plugin plugin : manager.getPlugins()) manager.enablePlugin(plugin);
		return server;
	}

	/** Disables the plugins in reverse order. */
	public static void stop(Server server) {
		List<Plugin> plugins = server.getPluginManager().getPlugins();
		for (int i = plugins.size() - 1; i >= 0; i--) server.getPluginManager().disablePlugin(plugins.get(i));
	}

	static void run(Server server, String line) {
		String[] w = line.split(" +");
		World world = server.getWorld("world");
		Player player = w[0].matches("op|tp|move|break|hit|hurt|use|click|quit|inv|where") ? server.join(w[1]) : null;
		switch (w[0]) {
		case "op": player.setOp(true); break;
		case "tick": server.getScheduler().tick(Long.parseLong(w[1])); break;
		case "tp": player.teleport(location(world, w, 2)); break;
		case "move": player.move(location(world, w, 2)); break;
		case "break": player.breakBlock(location(world, w, 2).getBlock()); break;
		case "hit": player.hit(location(world, w, 2).getBlock()); break;
		case "hurt": player.damage(EntityDamageEvent.DamageCause.valueOf(w[2].toUpperCase()), Integer.parseInt(w[3])); break;
		case "use": player.use(Integer.parseInt(w[2])); break;
		case "click": ((SpoutPlayer) player).click(Integer.parseInt(w[2])); break;
		case "quit": player.quit(); break;
		case "explode": world.explode(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])); break;
		case "look":
			Block block = location(world, w, 1).getBlock();
			System.out.println(block.getX() + " " + block.getY() + " " + block.getZ() + ": " + block.getTypeId());
			break;
		case "where": System.out.println(player.getName() + ": " + player.getLocation()); break;
		case "inv":
			StringBuilder items = new StringBuilder(player.getName() + ":");
			for (int i = 0; i < player.getInventory().getSize() + 4; i++) {
				ItemStack item = player.getInventory().getItem(i);
				if (item != null) items.append(" ").append(i).append("=").append(item);
			}
			System.out.println(items);
			break;
		default:
			if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown line");
			server.dispatchCommand(server.join(w[0]), line.substring(line.indexOf('/') + 1));
		}
	}

	private static Location location(World world, String[] w, int from) {
		return new Location(world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
	}
}
