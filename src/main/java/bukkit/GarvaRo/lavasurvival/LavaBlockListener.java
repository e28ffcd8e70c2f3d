/*
 * Guards arena structures and drives the block-based game modes. Breaking a border block or a
 * lobby glass block of any arena is cancelled with a message. Breaking a gold block as a player of
 * an agilest or fastest arena advances that mode. Damaging a spleef block in a spleef arena breaks
 * it at once. Both handlers scan the shared static arena list on every event, checking each arena
 * in turn.
 */
package bukkit.GarvaRo.lavasurvival;

import GarvaRo.lavasurvival.Arena;
import GarvaRo.lavasurvival.modes.Agilest;
import GarvaRo.lavasurvival.modes.Fastest;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;

public class LavaBlockListener implements Listener {

    private final LavaSurvival plugin;

    /**
     * Registers itself with the plugin manager, so constructing the object is enough for both
     * handlers to start receiving events.
     */
    public LavaBlockListener(final LavaSurvival instance) {
        plugin = instance;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    // onBlockBreak for Protecting the Border
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();
        // check every arena
        for (int x = 0; x < LavaSurvival.arenaList.size(); x++) {
            // The border is a square ring. Its x walls sit at X-3 and X-3+L+1 and span z from Z-2
            // to Z-2+L+1, and the z walls mirror this, up to the arena height. For example, X=10,
            // Z=20, L=10 gives x walls at 7 and 18 and z walls at 18 and 29.
            Arena a = LavaSurvival.arenaList.get(x);
            // message when trying to break any border block
            if (player != null && block != null && block.getTypeId()== LavaSurvival.Border_Typ &&
                    (((block.getX() == a.getX()-3 || block.getX() == a.getX()-3+a.getLength()+1)
                    && (block.getZ() >= a.getZ()-2 && block.getZ() <= a.getZ()-2+a.getLength()+1))
                    || ((block.getZ() == a.getZ()-2 || block.getZ() == a.getZ()-2+a.getLength()+1)
                    && (block.getX() >= a.getX()-3 && block.getX() <= a.getX()-3+a.getLength()+1)))
                    && block.getY() <= a.getHeight()) {
                player.sendMessage(ChatColor.DARK_GRAY + "You can not destroy this.");
                event.setCancelled(true);
                // Returning ends the scan, so no later arena and no mode counting sees a cancelled
                // break.
                return;
            }
            // message when trying to break a glass block of the lobby
           else if (player != null && block != null && block.getTypeId() == 20) {
               // The lobby is a 5x5 box around this center, from height+3 to height+6. For
               // example, X=10, Z=20, L=10 gives center (12, 24), covering x 10..14 and z 22..26.
               // The int cast truncates odd halves, so L=11 also gives center_x 12.
               int center_x = (int) (a.getX()-3+a.getLength()*0.5);
               int center_z = (int) (a.getZ()-1+a.getLength()*0.5);
               if (block.getY() >= a.getHeight()+3 && block.getY() <= a.getHeight()+6
                   && block.getX() >= center_x-2 && block.getX() <= center_x+2
                   && block.getZ() >= center_z-2 && block.getZ() <= center_z+2 )
             {
                player.sendMessage(ChatColor.DARK_GRAY + "You can not destroy this.");
                event.setCancelled(true);
                return;
             }
           }
            // Agilest GameMode
            if (block.getTypeId() == 41 && a.getGameMode().equals("agilest") && a.getPlayers().contains(player)) {
                // Blocks_Found is static, so every agilest arena adds to one shared total. After
                // the third find, the broadcast asks for 7 more.
                Agilest.Blocks_Found++;
                plugin.getServer().broadcastMessage(ChatColor.GREEN + player.getName() + ChatColor.GRAY + " has found a block!");
                int Rest = 10 - Agilest.Blocks_Found;
                plugin.getServer().broadcastMessage(ChatColor.GRAY + "You have to find " + ChatColor.GOLD + Rest + ChatColor.GRAY + " more golden blocks.");
                plugin.getServer().broadcastMessage("");
            }
            // Fastest GameMode
            if (block.getTypeId() == 41 && a.getGameMode().equals("fastest") && a.getPlayers().contains(player)) {
                // The fastest mode handles the find itself, and the break is not cancelled here.
                Fastest.Treasure_Mine();
            }

        }
    }

    // onBlockDamage for Spleef
    @EventHandler
    public void onBlockDamage(BlockDamageEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock(); // If a player damages a block
        // check every arena
        for (int x = 0; x < LavaSurvival.arenaList.size(); x++) {
            Arena a = LavaSurvival.arenaList.get(x);
            // Spleef GameMode
            if (block.getTypeId() == LavaSurvival.Spleef_Typ && a.getGameMode().equals("spleef") && a.getPlayers().contains(player)) {
                // Insta-break makes the first hit destroy the block, so players can dig the floor
                // away at once. This applies only to players listed in a spleef arena.
                event.setInstaBreak(true);
            }
        }

    }

}
