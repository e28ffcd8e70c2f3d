package GarvaRo.lavasurvival.modes;

import GarvaRo.lavasurvival.Arena;
import GarvaRo.lavasurvival.Functions;
import GarvaRo.lavasurvival.Random_Spawn;

import bukkit.GarvaRo.lavasurvival.LavaSurvival;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * An instance of this class is called, when starting a normal game.
 *
 */
public class Normal implements Runnable {
	LavaSurvival plugin;
	Player player;
	Player senderPlayer;
	World world;
	int BorderHeight;
	int AreaLength;
	int X_Here;
	int Z_Here;
	int Delay_Time;
	float factor;
	List<Block> Blocklist = new ArrayList<Block>();
	int[] TimeTable;
	boolean Air_To_Lava;
	Functions fct;
	String Difficulty;
	Arena arena;

	/**
	 * This method will be called when starting a normal game. 
	 * @param fct			Instance of {@link Functions}
	 * @param instance		Instance of {@link LavaSurvival}
	 * @param arena			Arena where the game is played
	 * @param Air_To_Lava	Whether air blocks turn into lava as well
	 * @param Difficulty	Difficulty of the game (easy, normal or hard)
	 * @param player 		Owner of the game
	 */
	public Normal(Functions fct, LavaSurvival instance, Arena arena, boolean Air_To_Lava, String Difficulty, final Player player){
		this.fct = fct;
		this.plugin = instance;
		this.arena = arena;
		this.X_Here = arena.getX();
		this.Z_Here = arena.getZ();
		this.world = arena.getWorld();
		this.BorderHeight = arena.getHeight();
		this.AreaLength = arena.getLength();
		this.Air_To_Lava = Air_To_Lava;
		this.Difficulty = Difficulty;
		// Read once at construction, so later changes to LavaSurvival.Delay_Time do not affect
		// this game.
		Delay_Time = LavaSurvival.Delay_Time;
		
		senderPlayer = player;

		// 400 ticks is 20 s after construction.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Random_Spawn(fct, arena, plugin), 400);

		// Delay in seconds per block type id. Unset ids are 0, meaning lava at once. Every block
		// id, 0 to 255, has a place.
		int[] times = new int[256];
		times[0] = 7;
		times[1] = 35;
		times[2] = 15;
		times[3] = 15;
		times[4] = 30;
		times[5] = 20;
		times[6] = 1;
		times[12] = 12;
		times[13] = 15;
		times[14] = 35;
		times[15] = 30;
		times[16] = 25;
		times[17] = 3;
		times[18] = 2;
		times[19] = 5;
		times[20] = 50;
		times[21] = 20;
		times[22] = 20;
		times[23] = 5;
		times[24] = 30;
		times[25] = 5;
		times[37] = 1;
		times[38] = 1;
		times[39] = 1;
		times[40] = 1;
		times[41] = 80;
		times[42] = 70;
		times[43] = 35;
		times[44] = 10;
		times[45] = 50;
		times[47] = 10;
		times[48] = 50;
		times[49] = 160;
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
		times[73] = 35;
		times[74] = 35;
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
		times[92] = 100;
		TimeTable = times;

		// An unrecognised Difficulty leaves factor at 0f, so every delay in the non-air branch is
		// 0.
		if(Difficulty.equalsIgnoreCase("easy")){
			factor = 1.4f;
		}
		if(Difficulty.equalsIgnoreCase("normal")){
			factor = 1f;
		}
		if(Difficulty.equalsIgnoreCase("hard")){
			factor = 0.3f;
		}

		plugin.getServer().broadcastMessage(ChatColor.GRAY + "The game starts in 30 seconds.");
		if(Delay_Time != 0){
			plugin.getServer().broadcastMessage(ChatColor.GRAY+"--(with lava delay time: " + Delay_Time + ChatColor.GRAY + " sec.)");
		}
	}

	/**
	 * Checks the players in the arena, ends the game when every player has died
	 * and schedules the blocks next to lava to turn into lava.
	 */
	@Override
	public void run() {

		// Ends the game when the arena is empty or all players are in the lobby; no scan follows
		// in the reset arena.
		if(arena.getPlayers().size() == 0 || arena.getInLobby().size() == arena.getPlayers().size()){
			plugin.getServer().getScheduler().cancelTasks(plugin);
			plugin.getServer().broadcastMessage(ChatColor.YELLOW + "Every player has died...");
			arena.setJoinReady(true);
			arena.setStartReady(true);
			arena.setBlockTP(false);
			arena.setGameMode("none");
			arena.getVolumeFile().Reset_Volume(senderPlayer);
			return;
		}

		// Top-down scan of the AreaLength square offset by -2 in x and -1 in z, stopping above
		// y=3.
		for(int i = BorderHeight - 1; i > 2; i--){
			for(int j = X_Here - 2; j < X_Here - 2 + AreaLength; j++){
				for(int k = Z_Here - 1; k < Z_Here - 1 + AreaLength; k++){

					final Block bl = world.getBlockAt(j,i,k);
					
					// Blocklist prevents scheduling the same block twice while its conversion is
					// pending.
					if(!Blocklist.contains(bl)){
						
						if(!Air_To_Lava){
							if(bl.getTypeId() != 10 && bl.getTypeId() != 11 && bl.getTypeId() != 0 && bl.getTypeId() != 7){
								if(fct.Check_For_Lava(bl)){
				
									Blocklist.add(bl);
									
									// For example, type 1 on hard gives (int)(35*0.3)=10 s, which
									// is 200 ticks.
									int time = (int) (TimeTable[bl.getTypeId()] * factor);
				
									plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new ToLava(bl), time * 20);
				
								}
							}
						} else {
							if(bl.getTypeId() != 10 && bl.getTypeId() != 11 && bl.getTypeId() != 7){
								if(fct.Check_For_Lava(bl)){
				
									Blocklist.add(bl);
									
									// Air may be converted in this branch, and the table delay is
									// not scaled by factor.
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
	private class ToLava implements Runnable {
		Block bl;

		/**
		 * Instance of this method to call the {@link ToLava#run()} method
		 * and transmit the current block 
		 * @param bl Current block
		 */
		private ToLava(Block bl){
			this.bl = bl;
		}

		/**
		 * Changes the block after the calculated time to lava.
		 */
		@Override
		public void run() {
			bl.setTypeId(10);
			// Removing the block keeps Blocklist to pending blocks only. After conversion, the
			// type check excludes it from being queued again.
			Blocklist.remove(bl);
		}
	}
}
