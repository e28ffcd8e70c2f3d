/*
 * Reports the state of one named arena to the player who asked. Exe looks the arena up by name
 * through LavaSurvival.getArena. With three arguments it sends only the section named by args[1]
 * for the arena in args[2], and with two it sends every section for the arena in args[1]. Any
 * other count gets a usage hint. A null lookup stops with a prompt before anything about the arena
 * is read.
 */
package GarvaRo.lavasurvival;

import bukkit.GarvaRo.lavasurvival.LavaSurvival;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Info {
	String[] args;
	Player player;
	String topic;
	/**
	 * Set on each Exe call. Every read of it comes after the null check that returns early.
	 */
	Arena arena;
	
	public Info(Player player, String[] args) {
		this.player = player;
		this.args = args;
	}
	
	public void Exe() {
		// Example: {"info","coords","Pit"} takes this branch, while {"info","Pit"} takes the full
		// report further down.
		if(args.length == 3) {
			topic = args[1];
			arena = LavaSurvival.getArena(args[2]);				
			if (arena == null) // no arena with this name!
			{
				player.sendMessage(ChatColor.GRAY+"You have to select an arena to use this command.");
				player.sendMessage(ChatColor.GRAY+"Command: /ls edit [arena name]");
				return;
			}
			if (topic.equalsIgnoreCase("players")) {
				// Builds a comma-separated name list. The first name replaces the empty string and
				// later ones are appended after a separator, so players A and B give "A, B", and
				// no players leave msg empty.
				String msg = "";
				for (int x = 0; x < arena.getPlayers().size(); x++)
				{
					if (x==0) msg=arena.getPlayers().get(x).getName();
					else msg+=", "+arena.getPlayers().get(x).getName();
				}
				player.sendMessage("");
				player.sendMessage("Arena info: "+arena.getName());	
				player.sendMessage(ChatColor.GRAY+"Players: "+msg);
			} else if (topic.equalsIgnoreCase("game")) {
				player.sendMessage("");
				player.sendMessage("Arena info: "+arena.getName());
				// A game counts as running only when the arena is neither ready to start nor ready
				// to join. Either flag alone reports no game.
				if(!arena.getStartReady() && !arena.getJoinReady()) {
					player.sendMessage(ChatColor.GRAY+"Running game: "+arena.getGameMode());	
				} else {
					player.sendMessage(ChatColor.GRAY+"No game is running.");	
				}
			} else if (topic.equalsIgnoreCase("coords")) {
				player.sendMessage("");
				player.sendMessage("Arena info: "+arena.getName());
				player.sendMessage("coords: "+ arena.getX() +", "+ arena.getY() +", "+ arena.getZ());
			} else if (topic.equalsIgnoreCase("status")) {
				player.sendMessage("");
				player.sendMessage("Arena info: "+arena.getName());
				if(arena.isActive()) {
					// An active arena that is not start-ready is reported as waiting for refresh,
					// and inactive overrides both readiness states. start_ready is read as a field
					// here rather than through getStartReady.
					if(arena.start_ready) {
						player.sendMessage("Status: Ready to start!");
					} else {
						player.sendMessage("Status: Waiting for refresh...");
					}
				} else {
					player.sendMessage("Status: Inactive");
				}
			} else if (topic.equalsIgnoreCase("measure")) {
				player.sendMessage("");
				player.sendMessage("Arena info: "+arena.getName());
				player.sendMessage("Length: "+arena.getLength());
				player.sendMessage("Height: "+arena.getHeight());			
			} else 
				{
				player.sendMessage(ChatColor.GRAY+"Could not find a topic with this name, please check the help.");
				player.sendMessage("Topics are: coords, game, measure, players, status");
			}
		} else if (args.length == 2) {
			// Same lookup, but the arena name sits in the topic position because no topic was
			// given.
			arena = LavaSurvival.getArena(args[1]);
			if (arena == null) {
				player.sendMessage(ChatColor.GRAY+"You have to select an arena to use this command.");
				player.sendMessage(ChatColor.GRAY+"Command: /ls edit [arena name]");
				return;
			}
			// The full report repeats the players, game, coords, measure and status sections in
			// that order, using the same logic as the single-topic branches. A change to one
			// section must therefore be made in both places.
			String msg = "";
			for (int x = 0; x < arena.getPlayers().size(); x++)
			{
				if (x==0) msg=arena.getPlayers().get(x).getName();
				else msg+=", "+ arena.getPlayers().get(x).getName();
			}
			player.sendMessage("");
			player.sendMessage("Arena info: "+arena.getName());	
			player.sendMessage(ChatColor.GRAY+"Players: "+msg);
			if(!arena.getStartReady() && !arena.getJoinReady()) {
				player.sendMessage(ChatColor.GRAY+"Running game: "+arena.getGameMode());	
			} else {
				player.sendMessage(ChatColor.GRAY+"No game is running.");	
			}
			player.sendMessage("coords: "+ arena.getX() +", "+ arena.getY() +", "+ arena.getZ());
			player.sendMessage("Length: "+arena.getLength());
			player.sendMessage("Height: "+arena.getHeight());
			if(arena.isActive()) {
				if(arena.start_ready) {
					player.sendMessage("Status: Ready to start!");
				} else {
					player.sendMessage("Status: Waiting for refresh...");
				}
			} else {
				player.sendMessage("Status: Inactive");
			}
		} else {
			player.sendMessage("HELP:");
			player.sendMessage("Please pick a specific topic and use /ls info [topic] [arena name]");
			player.sendMessage("Topics are: coords, game, measure, players, status");
		}
	}
}
