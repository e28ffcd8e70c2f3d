// A small economy plugin named "Coins" (stubs/), which the Register stand-in links to: accounts
// in memory by player name, each new one starting at the balance in plugins/Coins/balance.txt
// (0 when absent).
package host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class Coins extends JavaPlugin {
	private final Map<String, Double> accounts = new HashMap<String, Double>();
	private double start;

	public void onEnable() {
		File file = new File(getDataFolder(), "balance.txt");
		try {
			start = file.exists() ? Double.parseDouble(new String(Files.readAllBytes(file.toPath())).trim()) : 0;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean hasAccount(String name) {
		return accounts.containsKey(name);
	}

	public void createAccount(String name) {
		accounts.put(name, start);
	}

	public double getBalance(String name) {
		return accounts.get(name);
	}

	public void setBalance(String name, double balance) {
		accounts.put(name, balance);
	}
}
