package GarvaRo.lavasurvival.modes;

import GarvaRo.lavasurvival.Arena;
import GarvaRo.lavasurvival.Functions;
import GarvaRo.lavasurvival.Random_Spawn;

import bukkit.GarvaRo.lavasurvival.LavaSurvival;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * An instance of this class is called, when starting a fastest game.
 */
public class Fastest implements Runnable {
	/**
	 * Fastest-mode game: covers the treasure layer, then turns blocks next to lava into lava after
	 * a delay set by each block's type and the difficulty.
	 */
	LavaSurvival plugin;
	Player player;
	Player senderPlayer;
	World world;
	int BorderHeight;
	int AreaLength;
	int X_Here;
	int Z_Here;
	/**
	 * Static, so the count is shared by every Fastest instance and is read by the static
	 * Treasure_Mine. A new round clears it.
	 */
	static int Treasures_Found = 0;
	int Treasure_Hight = 20;
	float factor;
	boolean Loose = false;
	int[] TimeTable;
	static boolean Treasure_Found = false;
	boolean Treasure_Dead = false;
	boolean Air_To_Lava;
	List<Block> Blocklist = new ArrayList<Block>();
	String gamemode = "fastest";
	Functions fct;
	String Difficulty;
	/**
	 * Static so that the static Treasure_Mine can compare against this arena's player count; a
	 * newer Fastest game replaces it.
	 */
	static Arena arena;

	/**
	 * This method will be called when starting a fastest game. 
	 * @param fct			Instance of {@link Functions}
	 * @param instance		Instance of {@link LavaSurvival}
	 * @param arena			Arena where the game is played
	 * @param Air_To_Lava	Whether air blocks turn into lava as well
	 * @param Difficulty	Difficulty of the game (easy, normal or hard)
	 * @param player 		Owner of the game
	 */
	public Fastest(Functions fct, LavaSurvival instance, Arena arena, boolean Air_To_Lava, String Difficulty, final Player player) {
		this.fct = fct;
		this.plugin = instance;
		Fastest.arena = arena;
		this.world = arena.getWorld();
		this.BorderHeight = arena.getHeight();
		this.AreaLength = arena.getLength();
		this.X_Here = arena.getX();
		this.Z_Here = arena.getZ();
		this.Air_To_Lava = Air_To_Lava;
		this.Difficulty = Difficulty;
		this.senderPlayer = player;
		Treasures_Found = 0;
		Treasure_Found = false;
		// A new round: every player may choose a character again.
		arena.getW_Boys().clear();
		arena.getT_Boys().clear();
		arena.getL_Boys().clear();
		arena.getTNT_Boys().clear();
		for(Player p : arena.getPlayers()){
			arena.addToCanChoose(p);
		}

		// Covers AreaLength x AreaLength columns starting at X_Here-2 and Z_Here-1. Every scan in
		// this class uses the same offsets, so they must change together.
		for(int j = X_Here - 2; j < X_Here - 2 + AreaLength; j++){
			for(int k = Z_Here - 1; k < Z_Here - 1 + AreaLength; k++){
				Block Treasure = world.getBlockAt(j,Treasure_Hight,k);
				Treasure.setTypeId(41);
			}
		}

		// Delays are in server ticks, at 20 per second: 60 ticks is 3 s and 400 ticks is 20 s.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){

			@Override
			public void run() {
				Treasure_Exam();
			}}, 60);

		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Random_Spawn(fct, arena, plugin), 400);

		// Delay in seconds, indexed by block type id. Ids not set here stay 0 and turn into lava
		// at once. The array holds every block id, 0 to 255.
		int[] times = new int[256];
		times[1] = 3;
		times[2] = 1;
		times[3] = 1;
		times[4] = 2;
		times[5] = 20;
		times[6] = 1;
		times[12] = 1;
		times[13] = 2;
		times[14] = 3;
		times[15] = 3;
		times[16] = 2;
		times[17] = 1;
		times[19] = 5;
		times[20] = 50;
		times[21] = 20;
		times[22] = 100;
		times[23] = 5;
		times[24] = 30;
		times[25] = 5;
		times[37] = 1;
		times[38] = 1;
		times[39] = 1;
		times[40] = 1;
		times[41] = 10;
		times[42] = 70;
		times[43] = 35;
		times[44] = 10;
		times[45] = 50;
		times[47] = 10;
		times[48] = 50;
		times[49] = 1;
		times[50] = 2;
		times[51] = 1;
		times[52] = 1;
		times[53] = 5;
		times[54] = 5;
		times[55] = 1;
		times[56] = 50;
		times[57] = 80;
		times[58] = 5;
		times[59] = 1;
		times[60] = 10;
		times[61] = 5;
		times[62] = 5;
		times[63] = 2;
		times[64] = 10;
		times[65] = 7;
		times[66] = 10;
		times[67] = 10;
		times[68] = 2;
		times[69] = 2;
		times[70] = 3;
		times[71] = 50;
		times[72] = 1;
		times[73] = 3;
		times[74] = 3;
		times[75] = 2;
		times[76] = 2;
		times[77] = 2;
		times[78] = 10;
		times[79] = 100;
		times[80] = 80;
		times[81] = 10;
		times[82] = 7;
		times[83] = 5;
		times[84] = 5;
		times[85] = 7;
		times[86] = 7;
		times[87] = 50;
		times[88] = 50;
		times[89] = 50;
		times[90] = 50;
		times[91] = 80;
		times[92] = 10;
		TimeTable = times;

		// Any other Difficulty leaves factor at 0f, so every scaled delay becomes 0.
		if(Difficulty.equalsIgnoreCase("easy")){
			factor = 2f;
		}
		if(Difficulty.equalsIgnoreCase("normal")){
			factor = 1f;
		}
		if(Difficulty.equalsIgnoreCase("hard")){
			factor = 0.4f;
		}

		plugin.getServer().broadcastMessage(ChatColor.GRAY + "The game starts in 30 seconds, please choose a character.");
		plugin.getServer().broadcastMessage(ChatColor.GRAY + "For more informations about characters, type: /ls help chars");
	}

	/**
	 * Checks the state of the treasure and the players in the arena, ends the game accordingly
	 * and schedules the blocks next to lava to turn into lava.
	 */
	@Override
	public void run() {

		Treasure_Exam();

		// With no players, both sizes are 0 and this branch also ends the game.
		if(arena.getInLobby().size() == arena.getPlayers().size()){

			plugin.getServer().getScheduler().cancelTasks(plugin);
			plugin.getServer().broadcastMessage(ChatColor.YELLOW + "Every player has died...");
			plugin.getServer().broadcastMessage(ChatColor.RED + "You LOOSE");
			arena.setJoinReady(true);
			arena.setStartReady(true);
			arena.setBlockTP(false);
			arena.setGameMode("none");
			arena.getVolumeFile().Reset_Volume(senderPlayer);
			return;

		}

		// Each end of the round returns once the arena is reset, so no scan queues lava in it.
		if(Treasure_Found){
			plugin.getServer().getScheduler().cancelTasks(plugin);
			plugin.getServer().broadcastMessage(ChatColor.GREEN + "You have reached and taken the treasure.");
			plugin.getServer().broadcastMessage(ChatColor.RED + "You won :)");
			plugin.getServer().broadcastMessage(ChatColor.GRAY + "You will be teleported to the surface in a moment...");

			// Center of the scanned square. For example, X_Here=100 and AreaLength=10 give
			// (int)(98+5.0)=103.
			final int center_x = (int) (X_Here - 2 + AreaLength * 0.5);
			final int center_z = (int) (Z_Here - 1 + AreaLength * 0.5);

			arena.setBlockTP(false);

			for(int i = 0; i < arena.getPlayers().size(); i++){
				if(!arena.getInLobby().contains(arena.getPlayers().get(i))){
					// The player himself is kept for the delayed task, which runs 120 ticks (6 s)
					// later, whatever the player list is then.
					final Player winner = arena.getPlayers().get(i);
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){

						@Override
						public void run() {
							winner.teleport(new Location(world, center_x, BorderHeight+4, center_z));
						}

					}, 120);
					Functions.No_Fire(plugin, winner);
				}
			}

			arena.setJoinReady(true);
			arena.setStartReady(true);
			arena.setGameMode("none");
			arena.getVolumeFile().Reset_Volume(senderPlayer);
			return;

		} else if(Treasure_Dead){
			plugin.getServer().getScheduler().cancelTasks(plugin);
			plugin.getServer().broadcastMessage(ChatColor.YELLOW + "The Lava has reached and destroyed the Treasure.");
			plugin.getServer().broadcastMessage(ChatColor.RED + "You loose.");
			arena.setJoinReady(true);
			arena.setStartReady(true);
			arena.setBlockTP(false);
			arena.setGameMode("none");
			arena.getVolumeFile().Reset_Volume(senderPlayer);
			return;
		}

		// Scans from BorderHeight-1 down to y=3 and never touches the lowest three layers.
		for(int i = BorderHeight - 1; i > 2; i--){
			for(int j = X_Here - 2; j < X_Here - 2 + AreaLength; j++){
				for(int k = Z_Here - 1; k < Z_Here - 1 + AreaLength; k++){

					final Block bl = world.getBlockAt(j,i,k);
					
					// Blocklist holds blocks already scheduled, so a block next to lava is queued
					// only once until its ToLava task runs.
					if(!Blocklist.contains(bl)){
						
						if(!Air_To_Lava){
							if(bl.getTypeId() != 10 && bl.getTypeId() != 11 && bl.getTypeId() != 0 && bl.getTypeId() != 7){
								if(fct.Check_For_Lava(bl)){
				
									Blocklist.add(bl);
									
									// The cast truncates. On hard, 3*0.4=1.2 gives 1 s (20 ticks),
									// while 1*0.4 gives 0, which means at once.
									int time = (int) (TimeTable[bl.getTypeId()] * factor);
				
									plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new ToLava(bl), time * 20);
				
								}
							}
						} else {
							// This branch lets air through and uses the unscaled table delay, so
							// difficulty has no effect here.
							if(bl.getTypeId() != 10 && bl.getTypeId() != 11 && bl.getTypeId() != 7){
								if(fct.Check_For_Lava(bl)){
				
									Blocklist.add(bl);
									
									final int time = TimeTable[bl.getTypeId()];
				
									plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new ToLava(bl), time * 20);
				
								}
							}
						}
						
					}
					
				}
			}
		}
	}

	/**
	 * Classes like this one are used to delay the automatically rising lava.
	 * The delay time depends on the material of the blocks.
	 *
	 */
	public class ToLava implements Runnable {
		Block bl;

		/**
		 * Instance of this method to call the {@link ToLava#run()} method
		 * and transmit the current block 
		 * @param bl Current block
		 */
		public ToLava(Block bl){
			this.bl = bl;
		}

		/**
		 * Changes the block after the calculated time to lava.
		 */
		@Override
		public void run() {
			bl.setTypeId(10);
			// Drops the block from the pending set after it becomes lava. A lava block is skipped
			// by the type check, so it is not queued again.
			Blocklist.remove(bl);
		}
	}

	/**
	 * This method checks the treasure layer for remaining treasure blocks.
	 * If every treasure block has turned into lava, the treasure is marked as destroyed.
	 */
	public void Treasure_Exam(){
		boolean Treasure_Exists = false; //No treasure found.
		for(int j = X_Here - 2; j < X_Here - 2 + AreaLength; j++){
			for(int k = Z_Here - 1; k < Z_Here - 1 + AreaLength; k++){
				Block T = world.getBlockAt(j,Treasure_Hight,k);
				// Any block on the layer that is neither type 10 nor type 11 counts as remaining
				// treasure.
				if(T.getTypeId() != 10 && T.getTypeId() != 11){
					Treasure_Exists = true;
				}
			}
		}
		if(!Treasure_Exists){
			Treasure_Dead = true;
		}
	}

	/**
	 * If someone finds a treasure, this method will be called and adds one to the 
	 * found treasures count, if this count equals the players count, the game will be won.
	 */
	public static void Treasure_Mine(){
		Treasures_Found++;
		// The game is won once the number of finds equals the current player count.
		if(Treasures_Found == arena.getPlayers().size() && Treasures_Found != 0){
			Treasure_Found = true;
		}
	}
}
