/*
 * Keeps the plugin's economy and Spout links in step as other plugins are enabled and disabled. It
 * sets the ecoAvailable flag and the static spoutMan handle, and each part acts only when its
 * matching use flag is on.
 */
package bukkit.GarvaRo.lavasurvival;

import GarvaRo.lavasurvival.spout.Management;

import com.nijikokun.register.payment.Methods;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.Plugin;
import org.getspout.spout.Spout;

public class LavaPluginListener implements Listener {

    private final LavaSurvival plugin;

    public LavaPluginListener(final LavaSurvival plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onPluginEnable(PluginEnableEvent event) {
        // Economy Managment
        if (plugin.useEconomy) {
            // Every plugin enable is a chance to link a payment method. setMethod searches the
            // plugin manager, and ecoAvailable is set only when it returns true.
            if (!Methods.hasMethod()) {
                if (Methods.setMethod(plugin.getServer().getPluginManager())) {
                    System.out.println("[LavaSurvival] Successfully linked with " + Methods.getMethod().getName() + " version " + Methods.getMethod().getVersion() + ".");
                    plugin.ecoAvailable = true;
                }
            } else {
                // A method is already linked, so the link is reported again and the flag is set
                // again.
                System.out.println("[LavaSurvival] Successfully linked with " + Methods.getMethod().getName() + " version " + Methods.getMethod().getVersion() + ".");
                plugin.ecoAvailable = true;
            }
        }
        // Spout Managment
        if (plugin.useSpout) {
            Plugin justEnabled = event.getPlugin();
            // Management is built only when the plugin being enabled is Spout itself and getSpout
            // reports no link yet.
            if (justEnabled != null && LavaSurvival.getSpout() == null) {
                if (justEnabled instanceof Spout) {
                    LavaSurvival.spoutMan = new Management(plugin);
                    System.out.println("[LavaSurvival] Successfully linked with Spout.");
                }
            }
        }
    }

    @EventHandler
    public void onPluginDisable(PluginDisableEvent event) {
        // Economy Managment
        if (plugin.useEconomy && Methods.hasMethod()) {
            // Only disabling the plugin behind the current payment method resets the link;
            // disabling any other plugin leaves it in place.
            if(Methods.checkDisabled(event.getPlugin())) {
                Methods.reset();
                System.out.println("[LavaSurvival] Payment method was disabled. No longer accepting payments.");
                plugin.ecoAvailable = false;
            }
        }
        // Spout Managment
        if (plugin.useSpout && event.getPlugin() instanceof Spout) {
            // Clearing the handle turns Spout features off until Spout is enabled again.
            LavaSurvival.spoutMan = null;
            System.out.println("[LavaSurvival] Spout was disabled. No longer enabling Spout features.");
        }
    }
}
