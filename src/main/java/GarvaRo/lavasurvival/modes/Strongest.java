/*
 * Runs one round of a lava-survival arena game on the Bukkit scheduler. The constructor schedules
 * a start task that teleports players and plants lava sources after a delay. It also schedules
 * repeating tasks that hand out items. Each call to run() first checks for round end through
 * Player_Check, then scans the arena volume and queues a delayed ToLava conversion for each block
 * fct.Check_For_Lava accepts, with the delay taken from TimeTable and scaled by difficulty.
 * Blocklist, shared by run() and ToLava, keeps a block from being queued twice before it converts,
 * and every round ending cancels all of the plugin's tasks and resets the arena.
 */
package GarvaRo.lavasurvival.modes;

import GarvaRo.lavasurvival.Arena;
import GarvaRo.lavasurvival.Functions;

import bukkit.GarvaRo.lavasurvival.LavaSurvival;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Strongest implements Runnable {
	LavaSurvival plugin;
	/**
	 * Shared scratch field that the Torches, Lazuli, TNT, Water and Bread tasks overwrite as they
	 * loop over players.
	 */
	Player player ;
	Player senderPlayer;
	World world;
	/**
	 * Arena geometry is copied once here. The scanned area is AreaLength by AreaLength columns
	 * starting at X_Here-2 and Z_Here-1. Delay_Time is in minutes, and 0 means a 3-minute default.
	 */
	int BorderHeight, AreaLength, X_Here, Z_Here, Delay_Time;
	/**
	 * Multiplier on TimeTable seconds in the non-air branch of run(); it stays 0 if Difficulty
	 * matches none of easy, normal or hard, which makes those conversions immediate.
	 */
	float factor;
	boolean Loose = false;
	int[] TimeTable;
	
	/**
	 * Blocks with a pending ToLava task; run() skips them and ToLava removes each once converted,
	 * so a block is scheduled at most once at a time.
	 */
	List<Block> Blocklist = new ArrayList<Block>();
	boolean Air_To_Lava;
	
	/**
	 * Minute of the hour (0 to 59) of the last lobby arrival, or of construction; the 10- and
	 * 20-minute survival wins count from it.
	 */
	int last_death;
	/**
	 * Lobby size seen at the previous Player_Check, used to notice new arrivals.
	 */
	int In_Lobby_Count = 0;
	Date Current_Time = new Date();

	Functions fct;
	String Difficulty;
	Arena arena;
	
	public Strongest(Functions fct, LavaSurvival instance, Arena arena, boolean Air_To_Lava, String Difficulty, Player player) {
		
		this.fct = fct;
		this.plugin = instance;
		this.arena = arena;
		this.world = arena.getWorld();
		this.BorderHeight = arena.getHeight();
		this.AreaLength = arena.getLength();
		this.X_Here = arena.getX();
		this.Z_Here =  arena.getZ();
		this.Air_To_Lava = Air_To_Lava;
		this.Difficulty = Difficulty;
		this.Delay_Time = LavaSurvival.Delay_Time;
		this.senderPlayer = player;
		
		// Bukkit delays are in ticks, 20 per second. The start task fires after 20 s, and the item
		// tasks start at 25 s and then repeat every 60 s (Torches), 300 s (Tools), 63 s (Lazuli),
		// 120 s (TNT), 280 s (Water) and 335 s (Bread).
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Strong_Random_Spawn(), 400L);
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Torches(), 500L, 1200L);
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Tools(), 500L, 6000L);
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Lazuli(), 500L, 1260L);
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new TNT(), 500L,	2400L);
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Water(), 500L,	5600L);
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Bread(), 500L,	6700L); 
		
		// seconds until a block of the given type id turns into lava
		int[] times = new int[256];
		
		times[0] = 6;// AIR
		times[1] = 35;// STONE
		times[2] = 10;// GRASS
		times[3] = 10;// DIRT
		times[4] = 30;// COBBLESTONE
		times[5] = 20;// WOOD
		times[6] = 1;// SAPLINGS
		times[12] = 10;// SAND
		times[13] = 15;// GRAVEL
		times[14] = 35;// GOLD_ORE
		times[15] = 30;// IRON_ORE
		times[16] = 25;// COAL_ORE
		times[17] = 3;// LOG
		times[18] = 2;// LEAVES
		times[19] = 5;// SPONGE
		times[20] = 50;// GLASS
		times[21] = 20;// LAPIS_ORE
		times[22] = 100;// LAPIS_BLOCK
		times[23] = 5;// DISPENSER
		times[24] = 30;// SANDSTONE
		times[25] = 5;// NOTE_BLOCK
		times[37] = 1;// YELLOW_FLOWER
		times[38] = 1;// RED_ROSE
		times[39] = 1;// BROWN_MUSHROOM
		times[40] = 1;// RED_MUSHROOM
		times[41] = 80;// GOLD_BLOCK
		times[42] = 70;// IRON_BLOCK
		times[43] = 35;// DOUBLE_STEP
		times[44] = 10;// STEP
		times[45] = 50;// BRICK
		times[47] = 10;// BOOKSHELF
		times[48] = 50;// MOSSY_COBBLESTONE
		times[49] = 160;// OBSIDIAN
		times[50] = 2;// TORCH
		times[51] = 1;// FIRE
		times[52] = 1;// MOB_SPAWNER
		times[53] = 5;// WOOD_STAIRS
		times[54] = 5;// CHEST
		times[55] = 1;// REDSTONE_WIRE
		times[56] = 50;// DIAMOND_ORE
		times[57] = 80;// DIAMOND_BLOCK
		times[58] = 5;// WORKBENCH
		times[59] = 1;// CROPS
		times[60] = 10;// SOIL
		times[61] = 5;// FURNACE
		times[62] = 5;// BURNING_FURNACE
		times[63] = 2;// SIGN_POST
		times[64] = 10;// WOODEN_DOOR
		times[65] = 7;// LADDER
		times[66] = 10;// MINECART_TRACK
		times[67] = 10;// COBBLESTONE_STAIRS
		times[68] = 2;// WALL_SIGN
		times[69] = 2;// LEVER
		times[70] = 3;// STONE_PLATE
		times[71] = 50;// IRON_DOOR_BLOCK
		times[72] = 1;// WOOD_PLATE
		times[73] = 35;// REDSTONE_ORE
		times[74] = 35;// GLOWING_REDSTONE_ORE
		times[75] = 2;// REDSTONE_TORCH_OFF
		times[76] = 2;// REDSTONE_TORCH_ON
		times[77] = 2;// STONE_BUTTON
		times[78] = 10;// SNOW
		times[79] = 100;// ICE
		times[80] = 80;// SNOW_BLOCK
		times[81] = 10;// CACTUS
		times[82] = 7;// CLAY
		times[83] = 5;// SUGAR_CANE_BLOCK
		times[84] = 5;// JUKEBOX
		times[85] = 7;// FENCE
		times[86] = 7;// PUMPKIN
		times[87] = 50;// NETHERRACK
		times[88] = 50;// SOUL_SAND
		times[89] = 50;// GLOWSTONE
		times[90] = 50;// PORTAL
		times[91] = 80;// JACK_O_LANTERN
		times[92] = 100;// CAKE_BLOCK
		
		// Unlisted type ids keep 0 seconds, so such blocks are converted with no delay once
		// queued.
		TimeTable = times;
		
		// The ifs are not chained with else, but the three strings differ, so at most one of them
		// applies.
		if (Difficulty.equalsIgnoreCase("easy")) {factor = 1.4f;}
		if (Difficulty.equalsIgnoreCase("normal")) {factor = 1;}
		if (Difficulty.equalsIgnoreCase("hard")) {factor = 0.3f;}
		
		
			plugin.getServer().broadcastMessage(ChatColor.GRAY + "The game starts in 30 seconds,");
			plugin.getServer().broadcastMessage(ChatColor.GRAY + "start thinking about your tactic...");
		// Date.getMinutes gives only the minute within the hour, so the survival windows are
		// tracked modulo 60.
		last_death = Current_Time.getMinutes();
	}
	
	public void run() {
		
		// Player_Check runs first, so a round it ends during this call stops before the scan.
		Player_Check();
		// An ended round has reset the arena; no scan queues lava in it.
		if (arena.getStartReady()) {return;}
		
		// Scans from the top layer down to y = 3 inclusive, over the same column range that
		// LavaSpawn and the win teleport use.
		for (int i = BorderHeight-1; i > 2; i--) {
			for (int j = X_Here-2; j < X_Here-2+AreaLength; j++) {
				for (int k = Z_Here-1; k < Z_Here-1+AreaLength; k++) {

					Block bl = world.getBlockAt(j, i, k);
					
					if (! Blocklist.contains(bl)) {
						
						if (! Air_To_Lava) {
							
							// Without Air_To_Lava, type ids 10, 11, 0 and 7 are never queued; with
							// it, only 0 becomes eligible.
							if (bl.getTypeId() != 10 && bl.getTypeId() != 11  && bl.getTypeId() != 0  && bl.getTypeId() != 7 )  {
								if (fct.Check_For_Lava(bl)) {
									Blocklist.add(bl);
									// Seconds are scaled, truncated and multiplied by 20 to get
									// ticks; on hard, a type 1 block gives (int)(35 * 0.3) = 10 s,
									// so 200 ticks.
									int time = (int) (TimeTable[bl.getTypeId()]*factor);
									plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new ToLava(bl), time*20); 
								}
							}
						}
						else {
							if (bl.getTypeId() != 10 && bl.getTypeId() != 11  && bl.getTypeId() != 7 )  {
								if (fct.Check_For_Lava(bl)) {
									Blocklist.add(bl);
									// This branch ignores factor, so every difficulty uses the raw
									// table; type 0 waits 6 s, which is 120 ticks.
									int time = TimeTable[bl.getTypeId()];
									plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new ToLava(bl), time*20); 
								}
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * One delayed conversion of a queued block to type 10; removing it from Blocklist afterwards
	 * lets a later scan consider the block again.
	 */
	public class ToLava implements Runnable {
        Block bl;
        
        public ToLava(Block bl) {
                this.bl = bl;
        }
        
        public void run() {
        	bl.setTypeId(10);
        	Blocklist.remove(bl);
        }
	}
	
	/**
	 * Started once, 400 ticks after construction. It closes joining, drops players who did not pay
	 * and teleports the rest, then schedules the countdown messages and the lava sources.
	 */
	public class Strong_Random_Spawn implements Runnable{
		
		Random randomGenerator = new Random();
		List<Player> players;
		
		public void run() {
			
			arena.setJoinReady(false);
			
			// Iterates over a copy because removePlayer changes the list being looped over.
			for (Player p : new ArrayList<Player>(arena.getPlayers())) {
				// Players who did not accept the price are removed and restored here; with no
				// price everyone stays.
				if (! (arena.getPayToPlay() == 0 || arena.getPlayersPayToPlay().contains(p))) {
					if (arena.getPlayers().contains(p)) {arena.removePlayer(p);}
					if (arena.getInLobby().contains(p)) {arena.removeInLobby(p);}
					if (arena.getJoinLater().contains(p)) {arena.removeJoinLater(p);}
					
					arena.getFct().RestorePlayerLocation(p);
					arena.getFct().RestorePlayerInventory(p);
				}
			}
			
			Players_Teleport();
			
			arena.setBlockTP(true);
			
			
			// Delay_Time 0 selects the 3-minute default that Time_Messages and the lava schedule
			// below also use.
			if (Delay_Time != 0) {
        		plugin.getServer().broadcastMessage(ChatColor.GRAY + "Prepair yourselfs, the lava is coming in " + ChatColor.GRAY + Delay_Time + ChatColor.GRAY + " minutes.");
			} else {
				plugin.getServer().broadcastMessage(ChatColor.GRAY + "Prepair yourselfs, the lava is coming in 3 minutes.");
			}
			
			Random randomGenerator = new Random();
			// The countdown starts one minute (1200 ticks) from now with i = 1, so i counts the
			// minutes elapsed.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Time_Messages(1), 1200L);
			
			
			// The number of lava sources grows with arena size: AreaLength/3 below 6, /4 from 6 to
			// 14 and /5 from 15 up. For example, 4 gives 1, 12 gives 3, 20 gives 4, and 2 gives
			// none.
			if (AreaLength < 6) {
				for (int i = 1; i <= AreaLength/3; i++) {
					int rnd1 = randomGenerator.nextInt(AreaLength);
					int rnd2 = randomGenerator.nextInt(AreaLength);
					// Picks a random column inside the scanned area, using the same X_Here-2 and
					// Z_Here-1 offsets as run().
					int rnd_X = X_Here -2 +rnd1;
					int rnd_Z = Z_Here -1+rnd2;
					
					if (Delay_Time != 0) {
						// Sources appear when the delay ends and then 5 seconds apart; with
						// Delay_Time 2, i = 1 and 2 fire at 2500 and 2600 ticks.
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new LavaSpawn(world, rnd_X, rnd_Z), (Delay_Time*60*20L + 100*i));
					} else {
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new LavaSpawn(world, rnd_X, rnd_Z), (3*60*20+100*i));
					}
				}
			}
			
			if (AreaLength >= 6 & AreaLength < 15) {
				for (int i = 1; i <= AreaLength/4; i++) {
					int rnd1 = randomGenerator.nextInt(AreaLength);
					int rnd2 = randomGenerator.nextInt(AreaLength);
					int rnd_X = X_Here -2 +rnd1;
					int rnd_Z = Z_Here -1+rnd2;
					
					if (Delay_Time != 0) {
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new LavaSpawn(world, rnd_X, rnd_Z), (Delay_Time*60*20L + 100*i));
					} else {
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new LavaSpawn(world, rnd_X, rnd_Z), (3*60*20+100*i));
					}
				}
			}
			
			if (AreaLength >= 15) {
				for (int i = 1; i <= AreaLength/5; i++) {
					int rnd1 = randomGenerator.nextInt(AreaLength);
					int rnd2 = randomGenerator.nextInt(AreaLength);
					int rnd_X = X_Here -2 +rnd1;
					int rnd_Z = Z_Here -1+rnd2;
					if (Delay_Time != 0) {
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new LavaSpawn(world, rnd_X, rnd_Z), (Delay_Time*60*20L + 100*i));
					} else {
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new LavaSpawn(world, rnd_X, rnd_Z), (3*60*20+100*i));
					}
				}
			}
		}
		
		/**
		 * Chained one-minute countdown; each instance schedules the next while i is below the
		 * delay, so only one is pending at a time.
		 */
		public class Time_Messages implements Runnable{
			int i;
			
			public Time_Messages(int i) {
				this.i = i;
			}
			
			public void run() {
				
				if (Delay_Time != 0) {
					// With Delay_Time 3, i = 1 prints nothing, i = 2 warns of one minute left and
					// i = 3 announces the start and ends the chain. With Delay_Time 1 the warning
					// needs i = 0, which never occurs because i starts at 1.
					if (i == (Delay_Time-1) ) {plugin.getServer().broadcastMessage(ChatColor.GRAY + "1 minute...get ready ;)");}
					if (i == Delay_Time ) {plugin.getServer().broadcastMessage(ChatColor.DARK_RED + "3, 2, 1 ...HERE IT COMES !!!");}
					if (i < Delay_Time) {plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Time_Messages(i+1), 1200L);}						
				} else {
					
					// Default 3-minute countdown with fixed texts for minutes 1, 2 and 3.
					if (i == 1) {
						plugin.getServer().broadcastMessage(ChatColor.GRAY + "2 minutes...hopefully you didn't just stand around.");
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Time_Messages(2), 1200L);
					}
					if (i == 2) {
						plugin.getServer().broadcastMessage(ChatColor.GRAY + "And don't forget: you can also team up and win together (at most 3)");
						plugin.getServer().broadcastMessage(" ");
						plugin.getServer().broadcastMessage(ChatColor.GRAY + "1 minute...get ready ;)");
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Time_Messages(3), 1200L);
					}
					if (i == 3) {plugin.getServer().broadcastMessage(ChatColor.DARK_RED + "3, 2, 1 ...HERE IT COMES !!!");}
				}
			}
		}
		
		/**
		 * Sets two blocks of one column to type 10: the top scanned layer at BorderHeight-1, and y
		 * = 6.
		 */
		public class LavaSpawn implements Runnable {
			private int rnd_X;
			private int rnd_Z;
			private World wo;
			
			public LavaSpawn(World wo, int rnd_X, int rnd_Z) {
				this.rnd_X = rnd_X;
				this.rnd_Z = rnd_Z;
				this.wo = wo;
			}
			
			public void run() {
				wo.getBlockAt(rnd_X, (BorderHeight-1), rnd_Z).setTypeId(10);
				wo.getBlockAt(rnd_X, 6 , rnd_Z).setTypeId(10);
			}
		}
		
	}
	
	/**
	 * Run by the start task. Join-later players have their location and inventory stored once and
	 * their inventory cleared. Then every arena player goes to the single point from
	 * findPlayerPoint with full health and two starting stacks.
	 */
	public void Players_Teleport() {
		
		if (arena.getJoinLater().size() > 0) {
			for (int i = 0; i < arena.getJoinLater().size(); i++) {
				Player player = arena.getJoinLater().get(i);
				if (fct.Check_Saved_Locs(player) == false ) {
					fct.StorePlayerLocation(player);
					fct.StorePlayerInventory(player);
				}
				Functions.Clear_Inv(player);
			}  
			// Cleared only after the loop, so the indexes stay valid while iterating.
			arena.clearJoinLater();
		}
		
		Block bl = fct.findPlayerPoint();
		for (int i = 0; i < arena.getPlayers().size(); i++) {
			Player player =  arena.getPlayers().get(i);
			if (arena.getInLobby().contains(player)) { arena.removeInLobby(player); }
			player.teleport(bl.getLocation());
			player.setHealth(20);
			// Each stack goes into the first empty slot at that moment, so the second call sees
			// the slot the first one filled.
			int torch = player.getInventory().firstEmpty();
			player.getInventory().setItem(torch, new ItemStack(50, 9));
			int shovel = player.getInventory().firstEmpty();
			player.getInventory().setItem(shovel, new ItemStack(256, 1));
		}
	}
	
	/**
	 * Decides round endings from lobby membership, which counts as elimination, and must run
	 * before the scan. Every ending branch cancels all tasks of the plugin, not only this game's,
	 * and sets StartReady so run() stops. Each branch also resets the arena volume.
	 */
	public void Player_Check(){
		
		Current_Time = new Date();
		
		if (arena.getInLobby().size() == 0) {}
		else {
			
			// Everyone has been eliminated, so nobody wins and nothing is paid.
			if ( arena.getInLobby().size() == arena.getPlayers().size()){
				
				plugin.getServer().getScheduler().cancelTasks(plugin);
				arena.setJoinReady(true);
				arena.setStartReady(true);
				arena.setBlockTP(false);
				arena.setGameMode("none");
				arena.getVolumeFile().Reset_Volume(senderPlayer);
			}
			
		// Exactly one player is outside the lobby; the loop finds them.
		if (arena.getInLobby().size() == (arena.getPlayers().size()-1)) {
			
			Player player = null;
			
			for (int x = 0; x < arena.getPlayers().size(); x++) {
				if (! arena.getInLobby().contains(arena.getPlayers().get(x))) { 
					player = arena.getPlayers().get(x); 
				}
			}
			
			plugin.getServer().getScheduler().cancelTasks(plugin);
			
			plugin.getServer().broadcastMessage(ChatColor.GREEN + "WE HAVE A WINNER !!!");
			plugin.getServer().broadcastMessage(ChatColor.RED + player.getDisplayName() + ChatColor.YELLOW + " was the only one who survived.");
			plugin.getServer().broadcastMessage(ChatColor.GRAY + "Congratulations " + player.getDisplayName() + " ;)");
			
			// Centre of the arena area, truncated: X_Here 100 and AreaLength 15 give (int)(98 +
			// 7.5) = 105. Winners land 4 blocks above BorderHeight.
			int center_x = (int) (X_Here - 2 + AreaLength * 0.5);
			int center_z = (int) (Z_Here - 1 + AreaLength * 0.5);
			
			
			arena.setBlockTP(false);
			player.teleport(new Location(world, center_x, BorderHeight + 4, center_z));
			LavaSurvival.scores.Add_Score(player);
			// The prize is 100 per player minus the entry price, so 4 players with a price of 50
			// pay out 350.
			plugin.addMoney(player, arena, ((arena.getPlayers().size() * 100) - arena.getPayToPlay()));
			Functions.No_Fire(plugin, player);
			arena.setJoinReady(true);
			arena.setStartReady(true);
			arena.setGameMode("none");
			arena.setPayToPlay(0);
			arena.clearPlayerPayToPlay();
			arena.getVolumeFile().Reset_Volume(senderPlayer);
		}
		// Someone new in the lobby sets last_death to the current minute, which restarts the 10-
		// and 20-minute survival windows.
		if (arena.getInLobby().size() > In_Lobby_Count) {
			last_death = Current_Time.getMinutes();
		}
			
		}
		// Updated outside the lobby check, so an empty lobby also resets the count.
		In_Lobby_Count = arena.getInLobby().size();
		
		// Three survivors win once the current minute equals last_death + 20, or that value mod 60
		// when it passes the hour; last_death 45 matches at minute 5. Only the minute is compared,
		// so Player_Check must run during that minute.
		if (arena.getInLobby().size() == (arena.getPlayers().size() - 3) && ( (Current_Time.getMinutes() == (last_death+20) ) || (Current_Time.getMinutes() == (((last_death+20)%60))) )) {
			
			Player player1 = null;
			Player player2 = null;
			Player player3 = null;
			
			// Picks the first three players not in the lobby, in list order.
			for (int x = 0; x < arena.getPlayers().size(); x++) {
				if (! arena.getInLobby().contains(arena.getPlayers().get(x))) {
					if (player1 == null) {
						player1 = arena.getPlayers().get(x);
					} else if (player2 == null){
						player2 = arena.getPlayers().get(x);
					} else if (player3 == null){
						player3 = arena.getPlayers().get(x);
						break;
					}
				}
			}
			
			plugin.getServer().getScheduler().cancelTasks(plugin);
			
			plugin.getServer().broadcastMessage(ChatColor.GREEN + "The game is over... ALL THREE of you won :)");
			plugin.getServer().broadcastMessage(ChatColor.RED + player1.getDisplayName() + ", "+ ChatColor.RED + player2.getDisplayName() + ", " + ChatColor.RED + player3.getDisplayName()+ ChatColor.GRAY  +" ...");
			plugin.getServer().broadcastMessage(ChatColor.GRAY + "you have all survived for 20 min. against the lava.)");
			plugin.getServer().broadcastMessage(ChatColor.GRAY + "Congratulations ;)");
			
			
			int center_x = (int) (X_Here - 2 + AreaLength * 0.5);
			int center_z = (int) (Z_Here - 1 + AreaLength * 0.5);
			
			
			arena.setBlockTP(false);
			
			player1.teleport(new Location(world, center_x, BorderHeight + 4, center_z));
			Functions.No_Fire(plugin, player1);
			player2.teleport(new Location(world, center_x, BorderHeight + 4, center_z));
			Functions.No_Fire(plugin, player2);
			player3.teleport(new Location(world, center_x, BorderHeight + 4, center_z));
			Functions.No_Fire(plugin, player3);
			LavaSurvival.scores.Add_Score(player1);
			LavaSurvival.scores.Add_Score(player2);
			LavaSurvival.scores.Add_Score(player3);
			arena.setJoinReady(true);
			arena.setStartReady(true);
			arena.setGameMode("none");
			arena.setPayToPlay(0);
			arena.clearPlayerPayToPlay();
			arena.getVolumeFile().Reset_Volume(senderPlayer);
		}
		
		// Same rule for two survivors after 10 minutes; last_death 55 matches at minute 5.
		if (arena.getInLobby().size() == (arena.getPlayers().size() - 2 ) && ((Current_Time.getMinutes() == (last_death+10)) || (Current_Time.getMinutes() == (((last_death+10)%60))) )) {
			
			Player player1 = null;
			Player player2 = null;
			
			for (int x = 0; x < arena.getPlayers().size(); x++) {
				if (! arena.getInLobby().contains(arena.getPlayers().get(x))) {
					if (player1 == null) {
						player1 = arena.getPlayers().get(x);
					} else if (player2 == null){
						player2 = arena.getPlayers().get(x);
						break;
					}
				}
			}
			
			plugin.getServer().getScheduler().cancelTasks(plugin);
			
			plugin.getServer().broadcastMessage(ChatColor.GREEN + "The game is over... YOU BOTH won :)");
			plugin.getServer().broadcastMessage(ChatColor.RED + player1.getDisplayName() + " and "+ ChatColor.RED + player2.getDisplayName() + ChatColor.GRAY  +" ...");
			plugin.getServer().broadcastMessage(ChatColor.GRAY + "you both have survived for 10 min. against the lava.");
			plugin.getServer().broadcastMessage(ChatColor.GRAY + "Congratulations ;)");
			
			
			int center_x = (int) (X_Here - 2 + AreaLength * 0.5);
			int center_z = (int) (Z_Here - 1 + AreaLength * 0.5);
			
			
			arena.setBlockTP(false);
			
			player1.teleport(new Location(world, center_x, BorderHeight + 4, center_z));
			Functions.No_Fire(plugin, player1);
			player2.teleport(new Location(world, center_x, BorderHeight + 4, center_z));
			Functions.No_Fire(plugin, player2);
			LavaSurvival.scores.Add_Score(player1);
			LavaSurvival.scores.Add_Score(player2);
			arena.setJoinReady(true);
			arena.setStartReady(true);
			arena.setGameMode("none");
			arena.setPayToPlay(0);
			arena.clearPlayerPayToPlay();
			arena.getVolumeFile().Reset_Volume(senderPlayer);
		}
	}
	
	public class Torches implements Runnable {
		
		public void run() {
			
			for (int i = 0; i< arena.getPlayers().size(); i++) {
				player = arena.getPlayers().get(i);
				
				// A listed player in the lobby gets nothing and the others go on. The Tools,
				// Lazuli, TNT, Water and Bread tasks follow the same pattern.
				if (arena.getInLobby().contains(player)) {continue;}
				
				// Grows the first stack of type 50 by one, or else fills the first empty slot; a
				// full inventory without such a stack gets nothing.
				if (player.getInventory().contains(50)) {
					ItemStack Torch_Stack = player.getInventory().getItem(player.getInventory().first(50));
					Torch_Stack.setAmount(Torch_Stack.getAmount()+1);
				} else {
					int empty = player.getInventory().firstEmpty();
					if (empty >= 0) {
						player.getInventory().setItem(empty, new ItemStack(50, 1));
					}
				}
			}
		}
	}
	
	/**
	 * Unlike the other item tasks, adds a new single item of type 274 on every run instead of
	 * growing a stack, and leaves the shared player field untouched.
	 */
	public class Tools implements Runnable {
		public void run() {
			for (int i = 0; i < arena.getPlayers().size(); i++) {
				
				if (arena.getInLobby().contains(arena.getPlayers().get(i))) {continue;}
				
				int empty = arena.getPlayers().get(i).getInventory().firstEmpty();
				if (empty >= 0) {
					arena.getPlayers().get(i).getInventory().setItem(empty, new ItemStack(274, 1));
				}
			}
		}
	}
	
	public class Lazuli implements Runnable {
		public void run() {
			for (int i = 0; i< arena.getPlayers().size(); i++) {
				
				player = arena.getPlayers().get(i);
				
				if (arena.getInLobby().contains(player)) {continue;}
				
				if (player.getInventory().contains(22)) {
					ItemStack Lazuli_Stack = player.getInventory().getItem(player.getInventory().first(22));
					Lazuli_Stack.setAmount(Lazuli_Stack.getAmount()+1);
				} else {
					int empty = player.getInventory().firstEmpty();
					if (empty >= 0) {
						player.getInventory().setItem(empty, new ItemStack(22, 1));
					}
				}
			}
		}
	}
	public class TNT implements Runnable {
		public void run() {
			for (int i = 0; i< arena.getPlayers().size(); i++) {
				
				player = arena.getPlayers().get(i);
				
				if (arena.getInLobby().contains(player)) {continue;}
				
				if (player.getInventory().contains(46)) {
					ItemStack TNT_Stack = player.getInventory().getItem(player.getInventory().first(46));
					TNT_Stack.setAmount(TNT_Stack.getAmount()+1);
				} else {
					int empty = player.getInventory().firstEmpty();
					if (empty >= 0) {
						player.getInventory().setItem(empty, new ItemStack(46, 1));
					}
				}
			}
		}
	}
	public class Water implements Runnable {
		public void run() {
			for (int i = 0; i< arena.getPlayers().size(); i++) {
				
				player = arena.getPlayers().get(i);
				
				if (arena.getInLobby().contains(player)) {continue;}
				
				if (player.getInventory().contains(9)) {
					ItemStack Water_Stack = player.getInventory().getItem(player.getInventory().first(9));
					Water_Stack.setAmount(Water_Stack.getAmount()+1);
				} else {
					int empty = player.getInventory().firstEmpty();
					if (empty >= 0) {
						player.getInventory().setItem(empty, new ItemStack(9, 1));
					}
				}
			}
		}
	}
	public class Bread implements Runnable {
		public void run() {
			for (int i = 0; i< arena.getPlayers().size(); i++) {
				
				player = arena.getPlayers().get(i);
				
				if (arena.getInLobby().contains(player)) {continue;}
				
				if (player.getInventory().contains(297)) {
					ItemStack Bread_Stack = player.getInventory().getItem(player.getInventory().first(297));
					Bread_Stack.setAmount(Bread_Stack.getAmount()+1);
				} else {
					int empty = player.getInventory().firstEmpty();
					if (empty >= 0) {
						player.getInventory().setItem(empty, new ItemStack(297, 1));
					}
				}
			}
		}
	}
}
