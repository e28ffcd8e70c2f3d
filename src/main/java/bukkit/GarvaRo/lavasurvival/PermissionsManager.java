/*
 * Links to the Permissions plugin and decides whether a player may use a command type, by looking
 * up a node named after that type.
 */
package bukkit.GarvaRo.lavasurvival;

import com.nijikokun.bukkit.Permissions.Permissions;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PermissionsManager {

    LavaSurvival plugin = null;

    public PermissionsManager(LavaSurvival aThis) {
        plugin = aThis;
    }

    public void setupPermissions() {
        Plugin test = plugin.getServer().getPluginManager().getPlugin("Permissions");

        // Links only once, so a later call keeps the existing handle. Nothing is linked when no
        // plugin named Permissions is loaded.
        if (LavaSurvival.Permissions == null) {
            if (test != null) {
                LavaSurvival.Permissions = (Permissions)test;
                System.out.println("[LavaSurvival] Successfully linked with " + test.getDescription().getFullName() + ".");
            }
        }

    }

    public boolean checkPermissions(Player player, String Typ){
        if(!player.isOp() && Typ != "play") { // If the Player is not an Op AND he is no default (play) let the system check his permissions
            if (LavaSurvival.Permissions!= null) {
                // The node is the type with a prefix; for example, Typ "create" checks
                // lavasurvival.create.
                String Entry = "lavasurvival." + Typ;
                if (Permissions.Security.permission(player, Entry)) {
                    return true;
                } else {
                    player.sendMessage(ChatColor.RED + "You do not have permissions to use this.");
                    return false;
                }
            } else {
                // Without a linked Permissions plugin, non-ops are refused with no message.
                return false;
            }
        } else {
            // Ops skip the lookup and are allowed.
            return true;
        }
    }
}
