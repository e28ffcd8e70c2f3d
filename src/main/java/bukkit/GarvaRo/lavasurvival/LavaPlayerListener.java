package bukkit.GarvaRo.lavasurvival;

import GarvaRo.lavasurvival.Arena;
import GarvaRo.lavasurvival.Functions;
import GarvaRo.lavasurvival.modes.Push;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Cleans up players who quit, handles the push Anker item, and keeps players in a running round
 * from teleporting or climbing out.
 */
public class LavaPlayerListener implements Listener {

    private final LavaSurvival plugin;

    public LavaPlayerListener(final LavaSurvival instance) {
        plugin = instance;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    // onPlayerQuit
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event){
        //get who quit
        Player player = event.getPlayer();
        // check every active arena
        for (int x = 0; x < LavaSurvival.activeArenaList.size(); x++) {
            Arena arena = LavaSurvival.activeArenaList.get(x);
            // Join-later players also get their location and inventory back, though they are not
            // removed from any list here.
            if (arena.getPlayers().contains(player) || arena.getInLobby().contains(player) || arena.getJoinLater().contains(player)) {
                if (arena.getPlayers().contains(player)) {
                    arena.removePlayer(player); // remove from playing if the player was playing in an arena when leaving the game
                }
                if (arena.getInLobby().contains(player)) {
                    arena.removeInLobby(player); // remove from lobby if the player was in the lobby when leaving the game
                }
                // Location is restored before the inventory, for each active arena that knows the
                // player.
                arena.getFct().RestorePlayerLocation(player); // make the player teleport back to the position he was before he joined the arena
                arena.getFct().RestorePlayerInventory(player); // restore his inventory
            }
        }
    }

    // onPlayerInteract for Anker in Push
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // this listener is used to determine if the Anker-itemstack is used to teleport to the anker
        for (int x = 0; x < LavaSurvival.activeArenaList.size(); x++) {
            Arena arena = LavaSurvival.activeArenaList.get(x);
            if (arena.getPlayers().contains(player) && arena.getGameMode().equals("push") && !arena.getInLobby().contains(player)) {
                ItemStack stack = event.getItem();
                // Item type 280 is the Anker item. Using it teleports the player to the ground
                // below Push.Anker and uses up one item.
                if (stack != null && stack.getTypeId() == 280) {
                    Block blc = Functions.findGround(Push.Anker);
                    arena.setBlockTP(false);
                    player.teleport(blc.getLocation());
                    arena.setBlockTP(true);
                    // The last item is removed from the inventory. Otherwise the stack goes down
                    // by one, e.g. from 3 to 2.
                    if (stack.getAmount() - 1 == 0) {
                        player.getInventory().remove(stack);
                    } else
                        stack.setAmount((stack.getAmount() - 1));
                }
            }
        }
    }

    // onPlayerTeleport for stopping Players from teleporting while playing
    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        // if a player tries to teleport anywhere during a round, the teleport is cancelled
        // so you cant teleport out of an arena without winning the round
        // check every active arena
        Player player = event.getPlayer();
        for (int x = 0; x < LavaSurvival.activeArenaList.size(); x++) {
            Arena arena = LavaSurvival.activeArenaList.get(x);
            // Lobby and join-later players may still teleport, so the plugin can move them in and
            // out of the lobby.
            if (arena.getPlayers().contains(player) && !arena.getInLobby().contains(player) && !arena.getJoinLater().contains(player)) {
                if (arena.getBlockTP()) // if the FlagBlockTP is true
                {
                    player.sendMessage(ChatColor.RED + "No no, do not try to get out of here :P ");
                    event.setCancelled(true); // cancel tp
                }
            }
        }
    }

    // onPlayerMove for Border
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Border Area
        Player player = event.getPlayer();
        Location to = event.getTo();
        // check every active arena
        for (int x = 0; x < LavaSurvival.activeArenaList.size(); x++) {
            Arena arena = LavaSurvival.activeArenaList.get(x);
            // only while a round runs, that is while the arena blocks teleports
            if (arena.getBlockTP() && arena.getPlayers().contains(player) && !arena.getInLobby().contains(player) && !arena.getJoinLater().contains(player)) {
                // Border doesn't exist above the high of the Arena
                if (to.getY() >= arena.getHeight()) {
                    player.sendMessage(ChatColor.RED + "No no, do not try to get out of here :P ");
                    event.setCancelled(true);
                    player.teleport(event.getFrom());
                } // Border on the x sides of the Arena
                else if ((to.getX() <= arena.getX()-3 || to.getX() >= arena.getX()-3+arena.getLength()+1)
                        && to.getZ() >= arena.getZ()-2 && to.getZ() <= arena.getZ()-2+arena.getLength()+1) {
                    player.sendMessage(ChatColor.RED + "No no, do not try to get out of here :P ");
                    event.setCancelled(true); // cancel move-event
                    player.teleport(event.getFrom()); // teleport back to last location
                } // Border on the z sides of the Arena
                else if ((to.getZ() <= arena.getZ()-2 || to.getZ() >= arena.getZ()-2+arena.getLength()+1)
                        && to.getX() >= arena.getX()-3 && to.getX() <= arena.getX()-3+arena.getLength()+1) {
                    player.sendMessage(ChatColor.RED + "No no, do not try to get out of here :P ");
                    event.setCancelled(true); // cancel move-event
                    player.teleport(event.getFrom()); // teleport back to last location
                }
            }
        }
    }

}
