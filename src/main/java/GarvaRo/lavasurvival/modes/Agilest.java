/*
 * Runs one round of a game in which players dig for gold blocks placed inside a square arena while
 * lava spreads through it. The constructor reads the arena bounds, scatters the gold, builds a
 * delay table per block type and a difficulty factor, and schedules Agile_Random_Spawn, which
 * later moves the players in, hands out items and seeds lava. Each call of run first checks for a
 * win or a loss, and otherwise scans the arena for blocks for which Check_For_Lava is true,
 * scheduling a ToLava task for each. Blocklist is shared by run and ToLava, so a pending block is
 * scheduled only once.
 */
package GarvaRo.lavasurvival.modes;

import GarvaRo.lavasurvival.Arena;
import GarvaRo.lavasurvival.Functions;

import bukkit.GarvaRo.lavasurvival.LavaSurvival;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Agilest implements Runnable {
	
	LavaSurvival plugin;
	Player player;
	Player senderPlayer;
	World world;
	
	int BorderHeight;
	int AreaLength;
	int X_Here;
	int Z_Here;
	/**
	 * Non-air blocks per player below the ground, set by setSpecialBlocks. It sets how many gold
	 * and lava blocks are placed.
	 */
	int average;
	/**
	 * Top of the random Y range for gold and lava. It must exceed 5, or nextInt(H-5) throws.
	 */
	int H;
	
	/**
	 * Scales each delay from TimeTable. Any difficulty other than the three named ones leaves it
	 * at 0, so every delay in the first scan branch becomes 0.
	 */
	float factor;
	
	/**
	 * Static, so it is shared by all instances; the constructor resets it to 0, and run declares a
	 * win at 10.
	 */
	public static int Blocks_Found;
	
	int[] TimeTable;
	
	/**
	 * Blocks with a pending ToLava task; run skips them so the same block is not scheduled twice.
	 */
	List <Block> Blocklist = new ArrayList <Block>();
	
	/**
	 * When true, run also spreads into air and ignores factor.
	 */
	boolean Air_To_Lava = false;
	
	Functions fct;
	
	String Difficulty;
	
	Arena arena;
	
	public Agilest(Functions fct, LavaSurvival instance, Arena arena, String Difficulty, Player player) {
		this.fct = fct; 
		plugin = instance;
		this.arena = arena;
		world = arena.getWorld();
		BorderHeight = arena.getHeight();
		AreaLength = arena.getLength();
		X_Here = arena.getX();
		Z_Here = arena.getZ();
		this.Difficulty = Difficulty;
		senderPlayer = player;
		Blocks_Found = 0;
		
		// Must come after Difficulty is set, since setSpecialBlocks picks its gold count from it.
		setSpecialBlocks();
    	
    	// 400 ticks is 20 seconds at the server's 20 ticks per second.
    	plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Agile_Random_Spawn(), 400L);
    	
    	// Delay in seconds before a lava-touching block turns to lava, indexed by block type id.
    	// Ids 7 to 11, 26 to 36 and 93 up stay 0; the array holds every block id, 0 to 255.
    	int[] times = new int[256];
    	times[0] = 7; //air
    	times[1] = 40; //stone
    	times[2] = 20; //grass
    	times[3] = 20; //dirt
    	times[4] = 25; //cobbelstone
    	times[5] = 20; //wooden planks
    	times[6] = 1; //sapling
    	times[12] = 12; //sand
    	times[13] = 15; //gravel
    	times[14] = 40; //gold ore
    	times[15] = 35; //iron ore
    	times[16] = 30; //coal ore
    	times[17] = 3; //wood
    	times[18] = 2; //leaves
    	times[19] = 5; //sponge
    	times[20] = 50; //glass
    	times[21] = 20; //lapiz lazuli ore
    	times[22] = 20; //lapiz lazuli block
    	times[23] = 5; //dispenser
    	times[24] = 30; //sandstone
    	times[25] = 5; //note block
    	times[37] = 1; //dandelion 
    	times[38] = 1; //rose
    	times[39] = 1; //brown mushroom
    	times[40] = 1; //red mushroom
    	times[41] = 90; //gold block
    	times[42] = 70; //iron block
    	times[43] = 35; //double slabs
    	times[44] = 10; //slab
    	times[45] = 50; //brick
    	times[47] = 10; //bookshelf
    	times[48] = 50; //mossy cobblestone
    	times[49] = 160; //obsidian
    	times[50] = 2; //torch
    	times[51] = 1; //fire
    	times[52] = 1; //monster spawner
    	times[53] = 5; //wooden stairs
    	times[54] = 5; //chest
    	times[55] = 1; //redstone wire
    	times[56] = 50; //diamond ore
    	times[57] = 80; //diamond block
    	times[58] = 5; //workbench
    	times[59] = 1; //crops
    	times[60] = 10; //soil
    	times[61] = 5; //furnace
    	times[62] = 5; //burning furnace
    	times[63] = 2; //sign post
    	times[64] = 10; //wooden door block
    	times[65] = 7; //ladders
    	times[66] = 10; //rails
    	times[67] = 10; //cobblestone stairs
    	times[68] = 2; //wall sign
    	times[69] = 2; //lever
    	times[70] = 3; //stone pressure plate
    	times[71] = 50; //iron door
    	times[72] = 1; //wooden pressure plate
    	times[73] = 35; //redstone ore
    	times[74] = 35; //glowing redstone ore
    	times[75] = 2; //torch off
    	times[76] = 2; //redstone torch on
    	times[77] = 2; //stone button
    	times[78] = 10; //snow
    	times[79] = 100; //ice
    	times[80] = 80; //snow block
    	times[81] = 10; //cactus
    	times[82] = 7; //clay
    	times[83] = 5; //sugar cane
    	times[84] = 5; //jukebox
    	times[85] = 7; //fence
    	times[86] = 7; //pumpkin
    	times[87] = 50; //netherrack
    	times[88] = 50; //soul sand
    	times[89] = 50; //glowstone
    	times[90] = 50; //portal
    	times[91] = 80; //jack-o-lantern
    	times[92] = 100; //cake
    	TimeTable = times;	 
    	
    	// The checks are independent, so only an exact match (case ignored) changes factor.
    	if(Difficulty.equalsIgnoreCase("easy")) {
    		factor = 1.4f;
    	}
    	if(Difficulty.equalsIgnoreCase("normal")) {
    		factor = 1.0f;
    	}
    	if(Difficulty.equalsIgnoreCase("hard")) {
    		factor = 0.4f;
    	}
    	plugin.getServer().broadcastMessage(ChatColor.GRAY + "The game starts in 30 seconds.");
	}
	
	public void run() {
		
		if(Blocks_Found >= 10) {
			// This cancels every task of the plugin, including pending ToLava tasks. The teleports
			// below are scheduled after it, so they survive.
			plugin.getServer().getScheduler().cancelTasks(plugin);
			plugin.getServer().broadcastMessage("");
			plugin.getServer().broadcastMessage(ChatColor.GREEN + "You have gathered all the blocks");
			plugin.getServer().broadcastMessage(ChatColor.RED + "You won :)");
			plugin.getServer().broadcastMessage(ChatColor.GRAY + "You will be teleported to the surface in a moment...");
			// For example, with X_Here 100 and AreaLength 21 this gives 98 + 10.5, cast to 108:
			// the middle column of the scanned square.
			int center_x = (int) (X_Here -2 + (AreaLength*0.5));
            int center_z = (int) (Z_Here -1 + (AreaLength*0.5));
    		arena.setBlockTP(false);
			for (int i = 0; i < arena.getPlayers().size(); i++) {
				// Players still in the lobby list are out of the game, so only the others are
				// treated as winners.
				if(!arena.getInLobby().contains(arena.getPlayers().get(i))) {
					final Player winner = arena.getPlayers().get(i);
					// The player himself is captured, so the teleport after the 160-tick
					// (8-second) delay finds him whatever the player list is then.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {public void run() {winner.teleport(new Location(world, center_x, (BorderHeight+4), center_z));}}, 160L);
					Functions.No_Fire(plugin, winner);
				}
			}
			arena.setJoinReady(true);
			arena.setStartReady(true);	
			arena.setGameMode("none");
			arena.getVolumeFile().Reset_Volume(senderPlayer);
			return;
		}
		// The round is lost once the lobby list is as long as the player list. Players_Teleport
		// removes each player from the lobby, so this is 0 only after every player has gone back
		// in.
		int Dead_Players = arena.getInLobby().size() - arena.getPlayers().size();
		if(Dead_Players == 0) {
			plugin.getServer().getScheduler().cancelTasks(plugin);
			plugin.getServer().broadcastMessage("");
			plugin.getServer().broadcastMessage(ChatColor.YELLOW + "Every player has died...");
			plugin.getServer().broadcastMessage(ChatColor.RED + "You LOOSE");
			arena.setJoinReady(true);
			arena.setStartReady(true);	
			arena.setBlockTP(false);
			arena.setGameMode("none");	
			arena.getVolumeFile().Reset_Volume(senderPlayer);
			return;
		}
		// Scans from just below BorderHeight down to Y 2. X runs over AreaLength columns starting
		// at X_Here-2 and Z starting at Z_Here-1; with X_Here 100 and AreaLength 20 that is x 98
		// to 117.
		for(int i = (BorderHeight-1); i > 1; i--) {
			for(int j = X_Here-2; j < X_Here-2+AreaLength; j++) {
				for(int k = Z_Here-1; k < Z_Here-1+AreaLength; k++) {
					Block bl = world.getBlockAt(j, i, k);
					if(Blocklist.contains(bl)) {
						continue;
					}
					if(Air_To_Lava == false) {
    					int type = bl.getTypeId();
    					// Air, both lava ids and type 7 are never scheduled in this branch.
    					if(type != 10 && type != 11 && type != 0 && type != 7) {
							if(fct.Check_For_Lava(bl)) {
    							Blocklist.add(bl);
    							// The delay is in seconds and the scheduler takes ticks. For stone
    							// (40) on hard, 40 × 0.4 = 16 seconds, which is 320 ticks; on easy
    							// it is 56 seconds, which is 1120 ticks.
    							int time = (int) (TimeTable[bl.getTypeId()] * factor);
    			    			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new ToLava(bl), (time*20L));
        					}
    					}
    				}
					else {
    					int type = bl.getTypeId();
    					// Unlike the branch above, air is included here and the raw table value is
    					// used without factor.
    					if(type != 10 && type != 11 && type != 7)
    						if(fct.Check_For_Lava(bl)) {
    							Blocklist.add(bl);
    							int time = TimeTable[bl.getTypeId()];
    			    			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new ToLava(bl), (time*20L));
    						}                		
                	}					
				}
			}
		}
	}
	
	public class ToLava implements Runnable {
		Block bl;
		public ToLava(Block bl) {
			this.bl = bl;
		}
		
		public void run() {
			// Removing the block afterwards frees it from Blocklist; as lava it is then skipped by
			// the type checks in run.
			bl.setTypeId(10);
			Blocklist.remove(bl);
		}
	}
	
	public void setSpecialBlocks(){
		boolean ground = false;
        // Starts at the arena's centre column at BorderHeight to find the ground level.
        Block bl = world.getBlockAt(((int)(X_Here-2 + (AreaLength*0.5))), BorderHeight, ((int)(Z_Here-1 + (AreaLength*0.5))));
        Block down = Functions.getFace(bl, BlockFace.DOWN);
        if(down.getTypeId() == 0) {
        	// Walks down through air to the first solid block; if that is leaves, it keeps
        	// descending through leaves, wood and air so that a tree top is not taken as the
        	// ground.
        	while(!ground) {
        		if(down.getTypeId() != 0) ground = true; 
        		else down = Functions.getFace(down, BlockFace.DOWN);
        	}
    		if(down.getTypeId() == 18) {
    			boolean noTree = false;
    			while(!noTree) {
    				if(down.getTypeId() != 18 && down.getTypeId() != 17 && down.getTypeId() != 0) noTree = true;
    				else down = Functions.getFace(down, BlockFace.DOWN);
    			}
    		}
    		H = down.getY()-2;
    	}
    	else {
    		// When the centre already has a block right under BorderHeight, the ground is taken to
    		// be there.
    		H = BorderHeight-2;
    	}
        
        int BlockCount = 0;
		// Counts non-air blocks from the ground down to Y 5 across the whole square.
		for (int i = down.getY(); i > 4; i--) {
            for(int j = X_Here-2; j < X_Here-2+AreaLength; j++) {
            	for(int k = Z_Here-1; k < Z_Here-1+AreaLength; k++) {
                    Block blk = world.getBlockAt(j, i, k);
                    int type = blk.getTypeId();
                    if(type != 0) BlockCount++;
                }
            }
        }
		// Needs at least one player in the arena list; an empty list divides by zero.
		average = BlockCount/arena.getPlayers().size();
		
		Random randomGenerator = new Random();
		int dif_g;
		if(Difficulty.equalsIgnoreCase("easy")) dif_g = 90;
    	else if(Difficulty.equalsIgnoreCase("normal")) dif_g = 140;
    	else dif_g = 190;
		
		// Gold count is average divided by the difficulty divisor. For example, 28000 blocks and 2
		// players give 14000, and on normal 14000/140 = 100 gold blocks; a higher divisor means
		// fewer.
		for (int i = 0; i < (average/dif_g); i++) {
			int rnd1 = randomGenerator.nextInt(H-5);
			int rnd2 = randomGenerator.nextInt(AreaLength);
			int rnd3 = randomGenerator.nextInt(AreaLength);
			// Y falls in 5 to H-1.
			int rnd_Y = 5 +rnd1;
			int rnd_X = X_Here-2 +rnd2;
			int rnd_Z = Z_Here-1 +rnd3;
			Block blc = world.getBlockAt(rnd_X, rnd_Y, rnd_Z);
			int gold = 41;
			// If Check_Relatives is true for gold, or the spot is air, one new spot is drawn with
			// Y in 7 to H+1 and is used without a further check.
			if(fct.Check_Relatives(blc, gold) || blc.getTypeId() == 0 ) {
				rnd1 = randomGenerator.nextInt(H-5);
				rnd2 = randomGenerator.nextInt(AreaLength);
				rnd3 = randomGenerator.nextInt(AreaLength);
				rnd_Y = 7 +rnd1;
				rnd_X = X_Here-2 +rnd2;
				rnd_Z = Z_Here-1 +rnd3;
				blc = world.getBlockAt(rnd_X, rnd_Y, rnd_Z);
			}
			blc.setTypeId(gold);
		}
        
	}
	
	public class Agile_Random_Spawn implements Runnable {	
		
		Random randomGenerator = new Random();
		List<Player> players;
				
		public void run() {
			// Joining closes before the teleport, so the player list is fixed while items are
			// handed out.
			arena.setJoinReady(false);
			Players_Teleport();
			arena.setBlockTP(true);
			int dif_l;
			if(Difficulty.equalsIgnoreCase("easy")) dif_l = 840;
			else if(Difficulty.equalsIgnoreCase("normal")) dif_l = 790;
			else dif_l = 740;
			
			// Lava count is average over a divisor that is largest on easy. For example, with an
			// average of 14000, easy gives 16 lava blocks and hard gives 18.
			for (int i = 0; i < (average/dif_l); i++) {
				int rnd1 = randomGenerator.nextInt(H-5);
				int rnd2 = randomGenerator.nextInt(AreaLength);
				int rnd3 = randomGenerator.nextInt(AreaLength);
				int rnd_Y = 5 +rnd1;
				int rnd_X = X_Here-2 +rnd2;
				int rnd_Z = Z_Here-1 +rnd3;
				Block blc = world.getBlockAt(rnd_X, rnd_Y, rnd_Z);
				int stnry_lava = 10;
				// On a hit from Check_Relatives, one redraw with Y in 6 to H replaces the spot
				// without rechecking it.
				if(fct.Check_Relatives(blc, stnry_lava)) {
					rnd1 = randomGenerator.nextInt(H-5);
					rnd2 = randomGenerator.nextInt(AreaLength);
					rnd3 = randomGenerator.nextInt(AreaLength);
					rnd_Y = 6 +rnd1;
					rnd_X = X_Here-2 +rnd2;
					rnd_Z = Z_Here-1 +rnd3;
					blc = world.getBlockAt(rnd_X, rnd_Y, rnd_Z);
				}
				blc.setTypeId(stnry_lava);
			}
    	}
	}
	
	public void Players_Teleport() {
    	// Late joiners get their location and inventory stored only when none is saved yet, then
    	// an emptied inventory. The list is cleared so they are not handled again.
    	if(arena.getJoinLater().size() > 0) {
    		for(int i = 0; i < arena.getJoinLater().size(); i++) {
    			Player player = arena.getJoinLater().get(i);
    			if(fct.Check_Saved_Locs(player) == false) {
    			    fct.StorePlayerLocation(player);
    			    fct.StorePlayerInventory(player);
    			}
    			Functions.Clear_Inv(player);
        	}
    		arena.clearJoinLater();
    	}
    	
		// Every player goes to the same block returned by findPlayerPoint.
		Block bl = fct.findPlayerPoint();
		for(int i = 0; i < arena.getPlayers().size(); i++) {
			Player player = arena.getPlayers().get(i);
			if(arena.getInLobby().contains(player)) {
				// Leaving the lobby marks the player as in the game for the win and loss checks in
				// run.
				arena.removeInLobby(player);
			}
			player.teleport(bl.getLocation());
			player.setHealth(20);
			// Each firstEmpty call comes after the previous setItem, so the four stacks land in
			// four different slots.
			int pickaxe = player.getInventory().firstEmpty();
			player.getInventory().setItem(pickaxe, new ItemStack(257, 2));
			int torch = player.getInventory().firstEmpty();
			player.getInventory().setItem(torch, new ItemStack(50, 64));
			int shovel = player.getInventory().firstEmpty();
			player.getInventory().setItem(shovel, new ItemStack(256, 1));  
			int bread = player.getInventory().firstEmpty();
			player.getInventory().setItem(bread, new ItemStack(297, 1));
		}	
	}
}
