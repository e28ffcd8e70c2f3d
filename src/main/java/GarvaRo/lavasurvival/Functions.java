/*
 * Performs the block and player work an arena needs, all based on a square area whose corner and
 * side length come from the constructor: scanning and clearing lava below the border height,
 * building a small hollow lobby above it, finding a standing spot near the centre, and saving and
 * restoring player locations and inventories. The two maps are instance state, so a player must be
 * stored and restored through the same Functions object, and each restore removes the entry,
 * making it one-shot. The static helpers need no arena and move between blocks through face
 * offsets.
 */
package GarvaRo.lavasurvival;

import bukkit.GarvaRo.lavasurvival.LavaSurvival;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Functions {
	
	World world;
	int BorderHeight;
	int AreaLength;
	int X_Here;
	int Y_Here;
	int Z_Here;
	/**
	 * Keyed by Player; an entry stays until the matching restore removes it.
	 */
	HashMap<Player, InventoryStash> inventories = new HashMap<Player, InventoryStash>();
	HashMap<Player, Location> locations = new HashMap<Player, Location>();
    LavaSurvival plugin;
	
	public Functions (LavaSurvival instance, World world, int BorderHeight, int AreaLength, int X_Here, int Z_Here) {
		
	    this.plugin = instance;
		this.world = world;
		this.BorderHeight = BorderHeight;
		this.AreaLength = AreaLength;
		this.X_Here = X_Here;
		this.Z_Here = Z_Here;
	}
	
	/**
	 * Scans x from X_Here-2 to X_Here-3+AreaLength, z from Z_Here-1 to Z_Here-2+AreaLength and y
	 * from BorderHeight-1 down to 2 for IDs 10 or 11, which the message reports as lava. Example:
	 * X_Here=100, Z_Here=50, AreaLength=10, BorderHeight=20 covers x 98..107, z 49..58, y 19..2,
	 * so 10*10*18 = 1800 blocks. The loops keep going after a hit; the flag only records that one
	 * was seen.
	 */
	public void Check_Underground(Player player) {
		 
		
		 boolean Ohoh = false;
		 Block bl;
		 for (int i = BorderHeight-1; i > 1; i--) {
		     for (int j = X_Here-2; j < X_Here-2+AreaLength; j++) {
		         for (int k = Z_Here-1; k < Z_Here-1+AreaLength; k++) {
		        	 	bl = world.getBlockAt(j, i, k);
		                if (bl.getTypeId() == 10 || bl.getTypeId() == 11) {
		                    Ohoh = true;
		                }
		          }
		     }
		 }
		 
		 if (Ohoh) {
		     player.sendMessage(ChatColor.YELLOW+"Be careful !! Underground lava was found in your area !!!");
		 } else {
		     player.sendMessage(ChatColor.GREEN+"Everything is ok. No lava found :)");
		 }
		 
	}
	
	/**
	 * Same box and test as the messaging overload, but returns the result instead of telling a
	 * player.
	 */
	public boolean Check_Underground() {
		 
		
		 boolean Ohoh = false;
		 Block bl;
		 for (int i = BorderHeight-1; i > 1; i--) {
		     for (int j = X_Here-2; j < X_Here-2+AreaLength; j++) {
		         for (int k = Z_Here-1; k < Z_Here-1+AreaLength; k++) {
		        	 	bl = world.getBlockAt(j, i, k);
		                if (bl.getTypeId() == 10 || bl.getTypeId() == 11) {
		                    Ohoh = true;
		                }
		          }
		     }
		 }
		 
		 if (Ohoh) {
		     return true;
		 } else {
		     return false;
		 }
		 
	}
	
	/**
	 * Sets every block with ID 10 or 11 in that same box to ID 1; all other blocks are left as
	 * they are.
	 */
	public void Remove_Lava() {
		 
		 for (int i = BorderHeight-1; i > 1; i--) {
		     for (int j = X_Here-2; j < X_Here-2+AreaLength; j++) {
		         for (int k = Z_Here-1; k < Z_Here-1+AreaLength; k++) {
		        	 	Block bl = world.getBlockAt(j, i, k);
		                if (bl.getTypeId() == 10 || bl.getTypeId() == 11) {
		                    bl.setTypeId(1);
		                }
		          }
		     }
		 }
		 
	}
	
	/**
	 * Checks the six face neighbours in the order north, east, south, west, up, down and returns
	 * true at the first one with ID 10 or 11.
	 */
	public boolean Check_For_Lava(Block bl) {
		
		if (getFace(bl, BlockFace.NORTH).getTypeId() == 10 || getFace(bl, BlockFace.NORTH).getTypeId() == 11) {
			return true;
		}
		if (getFace(bl, BlockFace.EAST).getTypeId() == 10 || getFace(bl, BlockFace.EAST).getTypeId() == 11) {
			return true;
		}
		if (getFace(bl, BlockFace.SOUTH).getTypeId() == 10 || getFace(bl, BlockFace.SOUTH).getTypeId() == 11) {
			return true;
		}
		if (getFace(bl, BlockFace.WEST).getTypeId() == 10 || getFace(bl, BlockFace.WEST).getTypeId() == 11) {
			return true;
		}
		if (getFace(bl, BlockFace.UP).getTypeId() == 10 || getFace(bl, BlockFace.UP).getTypeId() == 11) {
			return true;
		}
		if (getFace(bl, BlockFace.DOWN).getTypeId() == 10 || getFace(bl, BlockFace.DOWN).getTypeId() == 11) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same six-neighbour check for any single ID.
	 */
	public boolean Check_Relatives(Block bl, int ID) {
		
		if (getFace(bl, BlockFace.NORTH).getTypeId() == ID) {
			return true;
		}
		if (getFace(bl, BlockFace.EAST).getTypeId() == ID) {
			return true;
		}
		if (getFace(bl, BlockFace.SOUTH).getTypeId() == ID) {
			return true;
		}
		if (getFace(bl, BlockFace.WEST).getTypeId() == ID) {
			return true;
		}
		if (getFace(bl, BlockFace.UP).getTypeId() == ID) {
			return true;
		}
		if (getFace(bl, BlockFace.DOWN).getTypeId() == ID) {
			return true;
		}
		return false;
	}
	
	/**
	 * Fills a 5x5 column from BorderHeight+3 to +6 with ID 20, then sets the inner 3x3 at +4 and
	 * +5 to air, leaving one-block walls, a floor at +3 and a ceiling at +6. Example: X_Here=100,
	 * Z_Here=50, AreaLength=10 gives center_x=102 and center_z=54, so the shell spans x 100..104
	 * and z 52..56. The x centre uses X_Here-3 while findPlayerPoint uses X_Here-2, and blocks
	 * come from the player's world rather than the stored one.
	 */
	public void Draw_Lobby(Player player) {
		
		int counter = BorderHeight+3;
		int center_x = (int) (X_Here-3+(0.5*AreaLength));
		int center_z = (int) (Z_Here-1+(0.5*AreaLength));
		
		for (int i = counter; i <= BorderHeight+6; i++) {
	           for (int j = center_x+2; j >= center_x-2; j--) {
	               for (int k = center_z-2; k <= center_z+2; k++) {

	                   Block bl = player.getWorld().getBlockAt(j, i, k);
	                   bl.setTypeId(20);
	            }
	        }
	    }
		
		counter = BorderHeight+4;
		
		for (int i = counter; i <= BorderHeight+5; i++) {
           for (int j = center_x+1; j >= center_x-1; j--) {
               for (int k = center_z-1; k <= center_z+1; k++) {
                   // Make the block here air.
                   Block bl = player.getWorld().getBlockAt(j, i, k);
                   bl.setTypeId(0);
            }
        }
		}
		
	}
	
	public void StorePlayerLocation(Player player) {
		// Replaces any location saved earlier for the same player.
		locations.put(player, player.getLocation());
		
	}
	
	public boolean Check_Saved_Locs(Player player) {
		if (locations.containsKey(player)) {
			return true;
		} else {
			return false;
		}
	}
	
	public void RestorePlayerLocation(Player player) {
		// Removing before teleporting makes the save one-shot; with nothing saved, nothing
		// happens.
		Location originalLocation = locations.remove(player);
		if (originalLocation != null) {
			player.teleport(originalLocation);
		}
	}
	
	public void StorePlayerInventory(Player player) {
		final PlayerInventory inventory = player.getInventory();
		final ItemStack[] contents = inventory.getContents();
		// Stores the contents array and the four armor pieces under the player, replacing any
		// earlier stash.
		inventories.put(player, new InventoryStash(contents, inventory.getHelmet(), inventory.getChestplate(), inventory.getLeggings(), inventory.getBoots()));
	}
	
	public void RestorePlayerInventory(Player player) {
		// Fetch the old contents
		final InventoryStash originalContents = inventories.remove(player);
		final PlayerInventory playerInv = player.getInventory();

		
		
		// The stash is removed either way; with no stash the inventory is left untouched.
		if (originalContents != null && playerInv != null) {
			// Clear the player's existing inventory and put the stashed items back
			playerInvFromInventoryStash(playerInv, originalContents);
		}
	}
	
	private void playerInvFromInventoryStash(final PlayerInventory playerInv, final InventoryStash originalContents) {
		
		// Clearing first keeps restored items from being added on top of whatever the player holds
		// now.
		Clear_Inv(playerInv);
		
		// put the items back
		for (ItemStack item : originalContents.getContents()) {
			if (item != null && item.getTypeId() != 0) {
				// addItem places items in free slots in order, not in their original positions;
				// null and ID 0 entries are skipped.
				playerInv.addItem(item);
			}
		}
		
		// Each armor piece is set only if it was stashed and is not ID 0.
		if (originalContents.getHelmet() != null && originalContents.getHelmet().getTypeId() != 0) {
			playerInv.setHelmet(originalContents.getHelmet());
		}
		
		if (originalContents.getChest() != null && originalContents.getChest().getTypeId() != 0) {
			playerInv.setChestplate(originalContents.getChest());
		}
		
		if (originalContents.getLegs() != null && originalContents.getLegs().getTypeId() != 0) {
			playerInv.setLeggings(originalContents.getLegs());
		}
		
		if (originalContents.getFeet() != null && originalContents.getFeet().getTypeId() != 0) {
			playerInv.setBoots(originalContents.getFeet());
		}
	}
	
	public static void Clear_Inv(Player player) {
		final PlayerInventory inv = player.getInventory();
		
		// Besides clear(), also clears the four indices directly after getSize().
		inv.clear();
		inv.clear(inv.getSize() + 0);
		inv.clear(inv.getSize() + 1);
		inv.clear(inv.getSize() + 2);
		inv.clear(inv.getSize() + 3);
		
	}
	
	public void Clear_Inv(PlayerInventory inv) {
		inv.clear();
		inv.clear(inv.getSize() + 0);
		inv.clear(inv.getSize() + 1);
		inv.clear(inv.getSize() + 2);
		inv.clear(inv.getSize() + 3);
	}
	
	/**
	 * Starts one block below (X_Here-2+AreaLength/2, BorderHeight, Z_Here-1+AreaLength/2); if that
	 * block is air (ID 0) it descends to the first non-air block and returns the block above it.
	 * Otherwise it tries the east neighbour, then the west, the same way, and if all three are
	 * solid it returns the starting block. Example: X_Here=100, Z_Here=50, AreaLength=10,
	 * BorderHeight=20 starts at (103, 19, 54).
	 */
	public Block findPlayerPoint() {
		
		Block bl = world.getBlockAt((int) (X_Here-2+(0.5*AreaLength)), BorderHeight, (int) (Z_Here-1+(0.5*AreaLength)));
		boolean ground = false;
		bl = getFace(bl, BlockFace.DOWN);
		Block tmp = bl;
		if (tmp.getTypeId() == 0) {
			while (ground == false) {
				if (tmp.getTypeId() != 0) {
					ground = true;
				}else {
					tmp = getFace(tmp, BlockFace.DOWN);
				}
			}
			
			tmp = getFace(tmp, BlockFace.UP);
			return tmp;
		} else {
			
			// Reached only when the centre block is solid; ground is still false because only one
			// branch ever runs its loop.
			tmp = getFace(bl, BlockFace.EAST);
			if (tmp.getTypeId() == 0) {
				while (ground == false) {
					if (tmp.getTypeId() != 0) {
						ground = true;
					}else {
						tmp = getFace(tmp, BlockFace.DOWN);
					}
				}
				
				tmp = getFace(tmp, BlockFace.UP);
				return tmp;
			} else {
				
				tmp = getFace(bl, BlockFace.WEST);
				if (tmp.getTypeId() == 0) {
					while (ground == false) {
						if (tmp.getTypeId() != 0) {
							ground = true;
						}else {
							tmp = getFace(tmp, BlockFace.DOWN);
						}
					}
					
					tmp = getFace(tmp, BlockFace.UP);
					return tmp;
				} else {
					return bl;
				}
			}
			
		}
		
	}
	
	/**
	 * If the block below bl is air, walks down to the first non-air block and returns the block
	 * directly above it; otherwise returns bl unchanged, even when bl itself is solid. Example: bl
	 * at y=70, air from 69 to 65 and a solid block at 64 gives the block at y=65.
	 */
	public static Block findGround(Block bl) {
		
		boolean ground = false;

		Block down = getFace(bl, BlockFace.DOWN);
		if (down.getTypeId() == 0) {
			while (ground == false) {
				if (down.getTypeId() != 0) {
					ground = true;
				}else {
					down = getFace(down, BlockFace.DOWN);
				}
			}
			
			bl = getFace(down, BlockFace.UP);
			return bl;
		} else {
			
			
			return bl;
		}
		
	}
	
	/**
	 * 15 ticks later on the main thread, puts out the fire and sets health to 20; 40 ticks after
	 * that, if the player is burning again, the whole cycle restarts, so it repeats until a check
	 * finds no fire ticks.
	 */
	public static void No_Fire(final LavaSurvival plugin, final Player player) {
		
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				player.setFireTicks(0);
				player.setHealth(20);
				
				// Second task to make sure our player isn't still on fire
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						if (player.getFireTicks() > 0) {
							No_Fire(plugin, player);
						}
					}
				}, 40L);
			}
		}, 15L);
	}
	
	/**
	 * Adds the face's unit offsets within bl's own world; for example, DOWN from (10, 64, 5) gives
	 * (10, 63, 5).
	 */
	public static Block getFace(Block bl, BlockFace face) {
		int x = bl.getX() + face.getModX();
        int y = bl.getY() + face.getModY();
        int z = bl.getZ() + face.getModZ();

        return bl.getWorld().getBlockAt(x, y, z);
	}
	
}
