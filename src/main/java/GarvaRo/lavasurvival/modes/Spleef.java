/*
 * Runs one spleef round: the constructor clears the arena square, lays a one-layer floor of the
 * configured type over three layers of id 10, saves the field, and schedules the teleport after
 * 450 ticks and a winner check from 550 ticks every 60. The teleport drops unpaid players and
 * spreads the rest at random over the floor. The checker ends the round when all but one player
 * are in the lobby, then pays the winner and restores the field.
 */
package GarvaRo.lavasurvival.modes;

import GarvaRo.lavasurvival.Arena;
import GarvaRo.lavasurvival.Functions;
import GarvaRo.lavasurvival.Volume_Border_File;

import bukkit.GarvaRo.lavasurvival.LavaSurvival;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Spleef {
	
	LavaSurvival plugin;
	Player player;
	World world;
	
	int BorderHeight, AreaLength, X_Here, Z_Here;
	
	Volume_Border_File Spleef_File;
	
	Functions fct;
	Arena arena;
	
	public Spleef(Functions fct, LavaSurvival instance, Arena arena) {
		
		this.fct = fct;
		this.plugin = instance;
		this.arena = arena;
		this.world = arena.getWorld();
		this.BorderHeight = arena.getHeight();
		this.AreaLength = arena.getLength();
		this.X_Here = arena.getX();
		this.Z_Here = arena.getZ();
		
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Spleef_P_Teleport(), 30 * 15);
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Player_Check(), 550L, 60L);
			
		makeSpleefField();
		plugin.getServer().broadcastMessage(ChatColor.GRAY + "The game starts in 30 seconds.");						
            
    }
                
    @SuppressWarnings("deprecation")
    public void makeSpleefField() {
                    	
            // Empties the 10 layers from BorderHeight down to BorderHeight-9 over the square whose
            // corner sits at (X_Here-2, Z_Here-1).
            for (int i = BorderHeight; i >= BorderHeight - 9; i--) {
                    for (int j = X_Here - 2; j < X_Here - 2 + AreaLength; j++) {
                            for (int k = Z_Here - 1; k < Z_Here - 1 + AreaLength; k++) {
                                    Block blk = world.getBlockAt(j, i, k);
                                    blk.setTypeId(0);
                            }
                    }
            }

            for (int j = X_Here - 2 ; j < X_Here - 2 + AreaLength; j++) {
                    for (int k = Z_Here - 1; k < Z_Here - 1 + AreaLength; k++) {
                    	
            			// The floor sits at BorderHeight-5, while BorderHeight-6 stays empty as a
            			// one-block gap above the id-10 layers at BorderHeight-7 to
            			// BorderHeight-9.
            			Block bl = world.getBlockAt(j, BorderHeight - 5, k);
            			
            			bl.setTypeId(LavaSurvival.Spleef_Typ);
                    }
            }                              
            
            for (int i = BorderHeight - 7; i >= BorderHeight - 9; i--) {
            for (int j = X_Here - 2 ; j < X_Here - 2 + AreaLength; j++) {
                    for (int k = Z_Here - 1; k < Z_Here - 1 + AreaLength; k++) {
                    	
            			Block blk = world.getBlockAt(j, i, k);
            			
            			blk.setTypeId(10);
                    }
            }
            }              
            saveSpleefField();                     
    }
                
    private void saveSpleefField() {

		// Spleef_File is kept for Player_Check, which calls Spleef_Refresh on it with the same
		// coordinates at round end.
		Spleef_File = new Volume_Border_File(plugin.getDataFolder().getPath() + "/dat/Spleef_" + arena.getName() + "_Volume.data");
		Spleef_File.Spleef_saveSpleefField(world, X_Here, Z_Here, BorderHeight, AreaLength);
		
	}	
	
	public class Spleef_P_Teleport implements Runnable {		
		
		public void run () {
			
			arena.setJoinReady(false);
			
			// Iterates over a copy because removePlayer changes the arena list during the loop.
			for (Player p : new ArrayList<Player>(arena.getPlayers())) {
				
				// Players who accepted the price, and everyone when there is none, are skipped;
				// everyone else is removed and restored.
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

	
	public void Players_Teleport() {
		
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
		
		// Only the y of this block is used below; x and z are replaced for each player.
		Block bl = fct.findPlayerPoint();
		
		Random randomGenerator = new Random();
		
		for (int i = 0; i < arena.getPlayers().size(); i++) {
							
			// nextInt(AreaLength - 1) yields 0 to AreaLength-2 and throws when AreaLength is 1 or
			// less. With X_Here 100 and AreaLength 30, x falls in 99..127 inside the square's
			// 98..127, so the outer x column at 98 and z row at Z_Here-1 are never chosen.
			int rnd1 = (randomGenerator.nextInt(AreaLength - 1));
			int rnd2 = (randomGenerator.nextInt(AreaLength - 1));
			
	        int rnd_X = X_Here - 1 + rnd1;
	        int rnd_Z = Z_Here + rnd2;
	        
	    	bl = world.getBlockAt(rnd_X, bl.getY(), rnd_Z);

			Player player = arena.getPlayers().get(i);
			if (arena.getInLobby().contains(player)) {
				arena.removeInLobby(player);
			}
			player.teleport(bl.getLocation());
			player.setHealth(20);
		}	
		
		
	}
	
	public class Player_Check implements Runnable {
		public void run () {
				
			// Winner when all but one player are in the lobby; the first player not in the lobby
			// wins, and cancelTasks then stops every task of this plugin, this checker included.
			if (arena.getInLobby().size() == arena.getPlayers().size() - 1) {
				
				Player player = null;
				
				for (int x = 0; x < arena.getPlayers().size(); x++) {
					if (!arena.getInLobby().contains(arena.getPlayers().get(x))) {
						player = arena.getPlayers().get(x);
						break;
					}
				}
				
				plugin.getServer().getScheduler().cancelTasks(plugin);
				
				plugin.getServer().broadcastMessage(ChatColor.GREEN + "WE HAVE A WINNER !!!");
				plugin.getServer().broadcastMessage(ChatColor.RED + player.getDisplayName() + ChatColor.YELLOW + " is the Spleef MASTER.");
				plugin.getServer().broadcastMessage(ChatColor.GRAY + "Congratulations " + player.getDisplayName() + " ;)");
				
				int center_x = (int) (X_Here - 2 + AreaLength * 0.5);
				int center_z = (int) (Z_Here - 1 + AreaLength * 0.5);
				
				arena.setBlockTP(false);
				
				player.teleport(new Location(world, center_x, BorderHeight + 4, center_z));
				
				LavaSurvival.scores.Add_Score(player);
				
				// Prize is 100 per arena player minus the entry price, so 3 players with no price
				// pay 300.
				plugin.addMoney(player, arena, arena.getPlayers().size() * 100 - arena.getPayToPlay());
				
				Functions.No_Fire(plugin, player);
				
				arena.setJoinReady(true);
				arena.setGameMode("none");
				arena.setPayToPlay(0);
				arena.clearPlayerPayToPlay();
				
				Spleef_File.Spleef_Refresh(world, X_Here, Z_Here, BorderHeight, AreaLength);
						
				return;
			}
		}
	}
}
