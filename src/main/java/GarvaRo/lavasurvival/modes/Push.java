/*
 * Runs one push round on an arena: the constructor builds a stepped pyramid in the arena square,
 * saves it and schedules Bukkit tasks on the server thread. After 450 ticks unpaid players are
 * dropped and the rest are equipped and teleported in. Meanwhile a layer of id 10 rises up the
 * pyramid one step per period, and then walls of id 10 close in from the sides. A checker ends the
 * round when all but one player are in the lobby, pays the winner, cancels every plugin task and
 * restores the field.
 */
package GarvaRo.lavasurvival.modes;

import GarvaRo.lavasurvival.Arena;
import GarvaRo.lavasurvival.Functions;
import GarvaRo.lavasurvival.Volume_Border_File;

import bukkit.GarvaRo.lavasurvival.LavaSurvival;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Push {
	
	LavaSurvival plugin;
	Player player;
	World world;
	
	/**
	 * Level is shared by both block tasks: raising counts it up per layer and shrinking continues
	 * from where raising stopped; H keeps the final raise height.
	 */
	int BorderHeight, AreaLength, X_Here, Z_Here, Level = 0, y, H;
	int Raise_Task, Shrink_Task;
	float factor;
	
	/**
	 * Static, so one map is shared by every Push instance; it is cleared when a winner is found.
	 */
	public static HashMap<Player, Integer> lives = new HashMap<Player, Integer>();	
	
	Volume_Border_File Push_File;
	
	public static Block Anker;
	
	Functions fct;
	String Difficulty;
	Arena arena;
	
	public Push (Functions fct, LavaSurvival instance, Arena arena, String Difficulty) {
		
		this.fct = fct;
		this.plugin = instance;
		this.arena = arena;
		this.world = arena.getWorld();
		this.BorderHeight = arena.getHeight();
		this.AreaLength = arena.getLength();
		this.X_Here = arena.getX();
		this.Z_Here = arena.getZ();
		this.Difficulty = Difficulty;
		
		int center_x = (int) (X_Here - 2 + AreaLength * 0.5);
		int center_z = (int) (Z_Here - 1 + AreaLength * 0.5);
		Anker = world.getBlockAt(new Location(world, center_x, BorderHeight - 4, center_z));
		
		// factor scales both task periods: easy 1.3 raises every 390 ticks, hard 0.7 every 210;
		// any other difficulty leaves factor at 0.
		if (Difficulty.equalsIgnoreCase("easy")) {
			factor = 1.3F;
		}
		if (Difficulty.equalsIgnoreCase("normal")) {
			factor = 1.0F;
		}
		if (Difficulty.equalsIgnoreCase("hard")) {
			factor = 0.7F;
		}
		
		// Delays are in server ticks: teleport after 450, winner check from 550 every 60, first
		// raise step after 100.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Push_P_Teleport(), 30 * 15);
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Player_Check(), 550L, 60L);
		Raise_Task = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Lava_Raise(), 100L, (long) (300L * factor));
		
		makeField();
		plugin.getServer().broadcastMessage(ChatColor.GRAY + "The game starts in 30 seconds.");						

	}
	
	public void Fill_Hashmap() {
		
		lives.clear();
		for (int i = 0; i < arena.getPlayers().size(); i++) {
			Player player = arena.getPlayers().get(i);
			lives.put(player, 20);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void makeField() {

		// y is the pyramid's bottom layer; 21 layers from BorderHeight down to y are emptied over
		// the square whose corner sits at (X_Here-2, Z_Here-1).
		y = BorderHeight - 20;
		
		//Ankerarea
		for (int i = BorderHeight; i >= y; i--) {
			for (int j = X_Here - 2; j < X_Here - 2 + AreaLength; j++) {
				for (int k = Z_Here - 1; k < Z_Here - 1 + AreaLength; k++) {
					Block blk = world.getBlockAt(j, i, k);
					blk.setTypeId(0);
				}
			}
		}
		
		int counter = 0;
		
		//Später zerstörbarer Bereich
		for (int i = y; i < BorderHeight - 5; i++) {
			for (int j = X_Here - 2 + counter; j < X_Here - 2 + AreaLength - counter; j++) {
				for (int k = Z_Here - 1 + counter; k < Z_Here - 1 + AreaLength - counter; k++) {
					Block bl = world.getBlockAt(j, i, k);
					bl.setTypeId(3);
				}	
			}
			counter++;
		}
		
		counter = 0;

		//Oberfläche des zerstörbaren Bereichs
		for (int i = y; i < BorderHeight - 5; i++) {
			for (int j = X_Here - 2 + counter; j < X_Here - 2 + AreaLength - counter; j++) {
				for (int k = Z_Here - 1 + counter; k < Z_Here - 1 + AreaLength - counter; k++) {
					Block bl = world.getBlockAt(j, i, k);
					if (Functions.getFace(bl, BlockFace.UP).getTypeId() == 0) {
						bl.setTypeId(2);
					}
				}	
			}
			counter++;
		}
		saveField();
	}
	
	private void saveField() {

		Push_File = new Volume_Border_File(plugin.getDataFolder().getPath() + "/dat/Push_" + arena.getName() + "_Volume.data");
		// Push_File is kept for Player_Check, which calls Push_Refresh on it with the same
		// coordinates at round end.
		Push_File.Push_saveField(world, X_Here, Z_Here, BorderHeight, AreaLength);
		
	}
	
	private class Push_P_Teleport implements Runnable {

		@Override
		public void run() {
			// Lives are filled before the price filter, so removed players keep an entry too.
			Fill_Hashmap();
			
			arena.setJoinReady(false);
			
			// A copy, because removePlayer changes the arena list during the loop.
			for (Player p : new ArrayList<Player>(arena.getPlayers())) {
				
				// Players who accepted the price, and everyone when there is none, are skipped;
				// everyone else is removed and restored before the teleport.
				if (arena.getPayToPlay() == 0 || arena.getPlayersPayToPlay().contains(p)) {
					continue;
				}
				
				if (arena.getPlayers().contains(p)) {
					arena.removePlayer(p);
				}
				
				if (arena.getInLobby().contains(p)) {
					arena.removeInLobby(p);
				}
				
				if (arena.getJoinLater().contains(p)) {
					arena.removeJoinLater(p);
				}
				
				arena.getFct().RestorePlayerLocation(p);
				arena.getFct().RestorePlayerInventory(p);
			}
			
			Players_Teleport();
			
			arena.setBlockTP(true);
		}
		
	}
	
	private class Lava_Raise implements Runnable {
		
		@SuppressWarnings("deprecation")
		@Override
		public void run() {

			// Lays id 10 over the whole square at y+Level, then id 3 over the inner square inset
			// by Level, leaving a ring of id 10 that is Level blocks wide.
			for (int j = X_Here - 2; j < X_Here - 2 + AreaLength; j++) {
				for (int k = Z_Here - 1; k < Z_Here - 1 + AreaLength; k++) {
					Block bl = world.getBlockAt(j, y + Level, k);
					bl.setTypeId(10);
				}
			}

			for (int j = X_Here - 2 + Level; j < X_Here - 2 + AreaLength - Level; j++) {
				for (int k = Z_Here - 1 + Level; k < Z_Here - 1 + AreaLength - Level; k++) {
					Block bl = world.getBlockAt(j, y + Level, k);
					bl.setTypeId(3);
				}
			}
			
			// Stops at the pyramid's top layer, where y+Level = BorderHeight-6, so Level ends at
			// 14 and H keeps it; shrinking then starts after 1 tick.
			if (y + Level < BorderHeight - 6) {
				Level++;
			} else {
				plugin.getServer().getScheduler().cancelTask(Raise_Task);
				
				H = Level;
				
				Shrink_Task = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Lava_Shrink(), 1L, (long) (350L * factor));
			}
		}
	}
		
	private class Lava_Shrink implements Runnable {

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			
			// Each run sets id 10 on the four edges of the square inset by Level, from y to y+H,
			// moving the wall in one block. With AreaLength 40 it starts at Level 14 (|28-40| =
			// 12), announces the showdown at 17 (|34-40| = 6) and cancels itself at 18.
			if (Math.abs((2 * Level) - AreaLength) >= 6) {
				for (int i = y; i <= y + H; i++) {
					for (int j = X_Here - 2 + Level; j <= X_Here - 2 + AreaLength - Level; j++) {
						Block bl = world.getBlockAt(j, i, Z_Here - 1 + Level);
						bl.setTypeId(10);
					}
					for (int j = X_Here - 2 + Level; j <= X_Here - 2 + AreaLength - Level; j++) {
						Block bl = world.getBlockAt(j, i, Z_Here - 1 + AreaLength - Level);
						bl.setTypeId(10);
					}
					for (int k = Z_Here - 1 + Level; k <= Z_Here - 1 + AreaLength - Level; k++) {
						Block bl = world.getBlockAt(X_Here - 2 + Level, i, k);
						bl.setTypeId(10);
					}
					for (int k = Z_Here - 1 + Level; k <= Z_Here - 1 + AreaLength - Level; k++) {
						Block bl = world.getBlockAt(X_Here - 2 + AreaLength - Level, i, k);
						bl.setTypeId(10);
					}
				}
				if (Math.abs((2 * Level) - AreaLength) == 6) {
					plugin.getServer().broadcastMessage(ChatColor.YELLOW + "SHOWDOWN !!!");
				}				
				Level++;

			} else {
				plugin.getServer().getScheduler().cancelTask(Shrink_Task);
			}
		}
	}
	
	private void Players_Teleport () {
		
		if (arena.getJoinLater().size() > 0) {
			for (int i = 0; i < arena.getJoinLater().size(); i++) {
				Player player = arena.getJoinLater().get(i);
		
				// Location and inventory are stored only when Check_Saved_Locs returns false, so
				// an existing snapshot is kept.
				if (fct.Check_Saved_Locs(player)) {
					//nothing to do
				} else {
					
					fct.StorePlayerLocation(player);
					fct.StorePlayerInventory(player);
				}
				Functions.Clear_Inv(player);
			}
			arena.clearJoinLater();
		}
		
		// Found once, so every arena player lands on the same block.
		Block bl = fct.findPlayerPoint();
		
		for (int i = 0; i < arena.getPlayers().size(); i++) {
			Player player = arena.getPlayers().get(i);
			if (arena.getInLobby().contains(player)) {
				arena.removeInLobby(player);
			}
			player.teleport(bl.getLocation());
			player.setHealth(20);
			
			// Slots 0 to 3 and 8 are overwritten; other slots keep their contents.
			player.getInventory().setItem(0, new ItemStack(276, 1));
			player.getInventory().setItem(1, new ItemStack(261, 1));
			player.getInventory().setItem(2, new ItemStack(280, 1));
			player.getInventory().setItem(3, new ItemStack(297, 1));
			player.getInventory().setItem(8, new ItemStack(262, 64));
		}
	}
	
	private class Player_Check implements Runnable {

		@Override
		public void run() {
			
			// A winner exists when all players but one are in the lobby; with one player and an
			// empty lobby this already holds at the first check.
			if (arena.getInLobby().size() == arena.getPlayers().size() - 1) {

				Player player = null;
				
				for (int x = 0; x < arena.getPlayers().size(); x++) {
					if (!arena.getInLobby().contains(arena.getPlayers().get(x))) {
						player = arena.getPlayers().get(x);
						break;
					}
				}
				
				// Stops every task this plugin scheduled, this checker and the raise and shrink
				// tasks included.
				plugin.getServer().getScheduler().cancelTasks(plugin);
				
				plugin.getServer().broadcastMessage(ChatColor.GREEN + "WE HAVE A WINNER !!!");
				plugin.getServer().broadcastMessage(ChatColor.RED + player.getDisplayName() + ChatColor.YELLOW + " has pushed all players into the lava.");
				plugin.getServer().broadcastMessage(ChatColor.GRAY + "Congratulations " + player.getDisplayName() + " ;)");
				
				int center_x = (int) (X_Here - 2 + AreaLength * 0.5);
				int center_z = (int) (Z_Here - 1 + AreaLength * 0.5);
				
				arena.setBlockTP(false);
				
				player.teleport(new Location(world, center_x, BorderHeight + 4, center_z));
				
				LavaSurvival.scores.Add_Score(player);
				
				// 100 per arena player minus the entry price: 4 players and a price of 50 pay 350.
				plugin.addMoney(player, arena, arena.getPlayers().size() * 100 - arena.getPayToPlay());
				
				Functions.No_Fire(plugin, player);

				lives.clear();
				
				arena.setJoinReady(true);
				arena.setGameMode("none");
				arena.setPayToPlay(0);
				arena.clearPlayerPayToPlay();
						
				Push_File.Push_Refresh(world, X_Here, Z_Here, BorderHeight, AreaLength);
						
				return;
			}
		}
	}
}
