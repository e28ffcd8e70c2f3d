package bukkit.GarvaRo.lavasurvival;

import GarvaRo.lavasurvival.Arena;
import GarvaRo.lavasurvival.Functions;
import GarvaRo.lavasurvival.modes.Push;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

/**
 * Returns dead players to the arena lobby, runs lives for push and lava for spleef, and restores
 * border blocks after TNT explosions.
 */
public class LavaEntityListener implements Listener {

    private final LavaSurvival plugin;
    // For Blocks getting destroyed by TNT during a round
    List<Block> blocks = new ArrayList<Block>();

    public LavaEntityListener(final LavaSurvival instance) {
        plugin = instance;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    // onEntityDeath for LavaSurvival
    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Only player deaths are handled; other entities die normally.
        if(entity instanceof Player) {
            Player player = (Player) entity;
            // check every arena
            for (int x = 0; x < LavaSurvival.arenaList.size(); x++) {
                Arena arena = LavaSurvival.arenaList.get(x);
                // Player is playing in this arena
                if (arena.getPlayers().contains(player) && !arena.getInLobby().contains(player)) {
                    // TDM and DM players are not moved to the lobby here, and their drops are
                    // kept.
                    if (!arena.getGameMode().equals("TDM") && !arena.getGameMode().equals("DM")) {
                        // Lobby spawn is the centre at getX()-2+length/2, height+4,
                        // getZ()-1+length/2. With x=10, z=10, length 20 that is x 18, z 19, inside
                        // the lobby glass box.
                        Block bl = player.getWorld().getBlockAt((int) (arena.getX() - 2 + arena.getLength() * 0.5), arena.getHeight() + 4, (int) (arena.getZ() - 1 + arena.getLength() * 0.5));
                        // The player is added to the lobby before the teleport, because
                        // onPlayerTeleport lets lobby players through when the arena blocks
                        // teleporting.
                        arena.addToLobby(player); // the arena adds the player in the arena-lobby
                        player.teleport(bl.getLocation());
                        // add to the Arena-Choosing-Machines
                        if (arena.canChoose(player) == false) {
                            arena.addToCanChoose(player);
                        }
                        player.setHealth(20); // Set health to 20 so that the
                        // player does not die while having 0 health after
                        // teleporting to the arena
                        player.sendMessage(ChatColor.GRAY + "You can leave and get your inventory back with: /ls leave <spawn>");
                        // message to all Players when a player died by Lava
                        if (player.getFireTicks() > 0) {
                            Functions.No_Fire(plugin, player);
                            plugin.getServer().broadcastMessage("");
                            plugin.getServer().broadcastMessage(ChatColor.GRAY + "The lava got: " + ChatColor.RED + player.getDisplayName());
                            // message to all Players when a player died, but
                            // not by Lava
                        } else {
                            plugin.getServer().broadcastMessage("");
                            plugin.getServer().broadcastMessage(ChatColor.RED + player.getDisplayName() + ChatColor.GRAY + " died (not by lava).");
                        }
                        // Clearing the drops keeps the player's items from falling into the arena.
                        event.getDrops().clear();
                    }
                } else if (arena.getInLobby().contains(player)) {
                    player.setHealth(20); // Set Health to full when a player is in the LobbyRoom and dies
                    Block bl = player.getWorld().getBlockAt((int) (arena.getX() - 2 + arena.getLength() * 0.5), arena.getHeight() + 4, (int) (arena.getZ() - 1 + arena.getLength() * 0.5));
                    player.teleport(bl.getLocation()); // Teleport player back to the Lobby if he dies, in case he falls into the lava
                }

            }
        }
    }

    // onEntityDamage for Spleef and Push
    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        Entity e = event.getEntity();
        if(e instanceof Player) {
            // if the Entity is a Player
            // check every arena
            Player player = (Player) e;
            for (int x = 0; x < LavaSurvival.arenaList.size(); x++) {
                Arena arena = LavaSurvival.arenaList.get(x);
                // Push GameMode
                if (arena.getPlayers().contains(player) && arena.getGameMode().equals("push") && !arena.getInLobby().contains(player)) {
                    if (event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
                        // A melee hit does only 1 damage and does not take a life. Health is set
                        // to the stored lives, so health shows the lives left.
                        event.setDamage(1);
                        player.setHealth(Push.lives.get(player));
                    } // Any other damage is taken away from the player's lives
                    else {
                        // Players with no lives entry are ignored here, including players already
                        // knocked out.
                        if (Push.lives.get(player) != null) {
                            int dmg = event.getDamage();
                            // Each point of other damage costs one life. With 5 lives, a hit of 2
                            // leaves 3, and at 0 or less the player is out.
                            Push.lives.put(player, Push.lives.get(player) - dmg);
                            if (Push.lives.get(player) <= 0) {
                                // Removing the entry makes further damage to this player skip the
                                // lives count.
                                Push.lives.remove(player);
                                Block bl = player.getWorld().getBlockAt((int)(arena.getX()-2+arena.getLength()*0.5), arena.getHeight()+4, (int)(arena.getZ()-1+arena.getLength()*0.5));
                                arena.getInLobby().add(player);
                                player.teleport(bl.getLocation());
                                player.setHealth(20);
                                // message to all Players when a player died by Lava
                                if (player.getFireTicks() > 0) {
                                    Functions.No_Fire(plugin, player);
                                    plugin.getServer().broadcastMessage("");
                                    plugin.getServer().broadcastMessage(ChatColor.RED + player.getDisplayName() + ChatColor.GRAY + " got pushed into the lava.");
                                    // message to all Players when a player died, but not by Lava
                                } else {
                                    plugin.getServer().broadcastMessage("");
                                    plugin.getServer().broadcastMessage(ChatColor.RED + player.getDisplayName() + ChatColor.GRAY + " died (not by lava).");
                                }
                            }
                        }
                    }
                }
                // Spleef GameMode
                if (arena.getPlayers().contains(player) && arena.getGameMode().equals("spleef")) {
                    // Players attacking each other do no damage
                    if (event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
                        // In spleef, players can only knock each other off by breaking blocks.
                        event.setCancelled(true);
                    }
                    // Falling into lava gets player back to Lobby of this Arena
                    if (event.getCause() == EntityDamageEvent.DamageCause.LAVA) {
                        // Any lava damage ends the round for the player and sends them to the
                        // lobby spawn.
                        Block bl = player.getWorld().getBlockAt((int)(arena.getX()-2+arena.getLength()*0.5), arena.getHeight()+4, (int)(arena.getZ()-1+arena.getLength()*0.5));
                        arena.addToLobby(player);
                        player.teleport(bl.getLocation());
                        player.setHealth(20);
                        // The server sets the player alight only after this event, so the fire is put
                        // out whether or not he burns yet.
                        Functions.No_Fire(plugin, player);
                        plugin.getServer().broadcastMessage("");
                        plugin.getServer().broadcastMessage(ChatColor.RED + player.getDisplayName() + ChatColor.GRAY + " fell into the lava.");
                    }
                }
            }

        }


    }

    // onEntityExplode for restoring Blocks after TNT Explosions
    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        Entity e = event.getEntity();
        if (e instanceof TNTPrimed) {
            // With no arenas, nothing is restored and the explosion proceeds as usual.
            if (LavaSurvival.arenaList.size() > 0) {
                // The field is replaced by this event's list, so it only ever holds the blocks of
                // the last explosion.
                blocks = event.blockList();
                for (int i = 0; i < blocks.size(); i++) {
                    final Block block = blocks.get(i);
                    // check every arena
                    for (int x = 0; x < LavaSurvival.arenaList.size(); x++) {
                        // Same border ring as in the block listener, but with no height limit and
                        // no block type check.
                        Arena a = LavaSurvival.arenaList.get(x);
                        // block protecting in general
                        if (((block.getX() == a.getX()-3 || block.getX() == a.getX()-3+a.getLength()+1) && (block.getZ() >= a.getZ()-2 && block.getZ() <= a.getZ()-2+a.getLength()+1))
                        || ((block.getZ() == a.getZ()-2 || block.getZ() == a.getZ()-2+a.getLength()+1) && (block.getX() >= a.getX()-3 && block.getX() <= a.getX()-3+a.getLength()+1))) {
                            // Location and type are taken before the explosion removes the block,
                            // so the task can put it back.
                            final Location loc = block.getLocation();
                            final int ID = block.getTypeId();
                            // The 6 tick delay lets the explosion clear the block first. One task
                            // is queued per border block and matching arena.
                            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                @Override
                                public void run() {
                                    loc.getBlock().setTypeId(ID);
                                }
                            }, 6L);
                        }
                    }
                }
            }
        }
    }


}
