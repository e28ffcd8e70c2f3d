/*
 * Turns clicks on the management popup's buttons into actions for the clicking player. The
 * constructor registers the listener with the server's plugin manager, so building a Management
 * object is enough to start receiving clicks. Each click is matched by the button's text and
 * owning plugin, and the arrow buttons also by their size. Arrows and "Refresh Window" change the
 * player's entries in Management's selection maps, then close and reopen the popup so Management
 * rebuilds it from them. Other buttons run an "ls" command as the player, some after pointing
 * LavaSurvival.arenaToEdit at the selected arena for the length of the command.
 */
package GarvaRo.lavasurvival.spout;

import GarvaRo.lavasurvival.Arena;

import bukkit.GarvaRo.lavasurvival.LavaSurvival;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.getspout.spoutapi.event.screen.ButtonClickEvent;
import org.getspout.spoutapi.gui.Button;
import org.getspout.spoutapi.player.SpoutPlayer;

public class LavaScreenListener implements Listener {
 
	/**
	 * Gives access to the shared per-player selection maps, the arena and mode lists and the popup
	 * open and close methods; its plugin field is the owner that every button is checked against.
	 */
	Management plugin;
	
	public LavaScreenListener(Management instance) {
		plugin = instance;
		plugin.plugin.getServer().getPluginManager().registerEvents(this, plugin.plugin);
	}
	
	@EventHandler
    public void onButtonClick(ButtonClickEvent event) {
		Button button = event.getButton();
		SpoutPlayer player = event.getPlayer();
		// Arena arrows are 10 wide, while mode arrows are 20 wide and 15 high, so a mode arrow
		// never matches here and falls through to the height tests further down.
		if(button.getText().equals(">") && button.getPlugin().equals(plugin.plugin) && button.getWidth()==10) {
			Arena shown = LavaSurvival.getArena(plugin.arenaSelection.get(player));
			if (plugin.arenaSelection.containsKey(player))
			   plugin.arenaSelection.remove(player);
			// Takes the next arena after the one this player's popup shows. The popup disables
			// this arrow on the last arena, so index+1 stays inside the list.
			plugin.arenaSelection.put(player, plugin.arenaListlist.get(plugin.arenaListlist.indexOf(shown)+1).getName());
			// Closing then reopening rebuilds the popup, so the name label, the arrow states and
			// the player list follow the new selection.
			plugin.closeSpoutWindow(player);
			plugin.openSpoutWindows(player);
		} else
		if(button.getText().equals("<") && button.getPlugin().equals(plugin.plugin) && button.getWidth()==10) {
			Arena shown = LavaSurvival.getArena(plugin.arenaSelection.get(player));
			if (plugin.arenaSelection.containsKey(player))
				   plugin.arenaSelection.remove(player);
			// Example: with arenas A, B, C and C selected, indexOf gives 2 and B at index 1
			// becomes the selection; the popup disables this arrow when the shown arena is at
			// index 0.
			plugin.arenaSelection.put(player, plugin.arenaListlist.get(plugin.arenaListlist.indexOf(shown)-1).getName());
			plugin.closeSpoutWindow(player);
			plugin.openSpoutWindows(player);
		} else
		if(button.getText().equals("Activate") && button.getPlugin().equals(plugin.plugin)) {
			// The command is dispatched with the player as sender, so the ls command handler
			// applies its own checks to that player; the arena is named by the player's current
			// selection.
			LavaSurvival.getBukkitServer().dispatchCommand(player, "ls activate " + plugin.arenaSelection.get(player));
		} else
		if(button.getText().equals("Deactivate") && button.getPlugin().equals(plugin.plugin)) {
			LavaSurvival.getBukkitServer().dispatchCommand(player, "ls deactivate " + plugin.arenaSelection.get(player));
		} else
		if(button.getText().equals("Join") && button.getPlugin().equals(plugin.plugin)) {
			LavaSurvival.getBukkitServer().dispatchCommand(player, "ls join " + plugin.arenaSelection.get(player));
		} else
		if(button.getText().equals("Join here (no TP)") && button.getPlugin().equals(plugin.plugin)) {
			// Same join command with a trailing "here" argument; the popup shows this text only
			// while the player is in no active arena's player list.
			LavaSurvival.getBukkitServer().dispatchCommand(player, "ls join " + plugin.arenaSelection.get(player) + " here");
		} else
		if(button.getText().equals("Leave") && button.getPlugin().equals(plugin.plugin)) {
			// Leave takes no arena name; the popup shows this text only while the player is listed
			// in an active arena.
			LavaSurvival.getBukkitServer().dispatchCommand(player, "ls leave");
		} else
		if(button.getText().equals("Leave spawn") && button.getPlugin().equals(plugin.plugin)) {
			LavaSurvival.getBukkitServer().dispatchCommand(player, "ls leave spawn");
		} else
		if(button.getText().equals("Reset") && button.getPlugin().equals(plugin.plugin)) {
			// point the player's edit target at the shown arena while the command runs, then restore it
			// while that arena still exists
			Arena temp = LavaSurvival.arenaToEdit.get(player);
			LavaSurvival.arenaToEdit.remove(player);
			LavaSurvival.arenaToEdit.put(player, LavaSurvival.getArena(plugin.arenaSelection.get(player)));
			LavaSurvival.getBukkitServer().dispatchCommand(player, "ls reset");
			LavaSurvival.arenaToEdit.remove(player);
			// Unlike the swaps in the branches below, the previous edit target is put back only if
			// LavaSurvival.arenaList still contains it.
			if (LavaSurvival.arenaList.contains(temp))
            LavaSurvival.arenaToEdit.put(player, temp);            
		} else
		if(button.getText().equals("Refresh") && button.getPlugin().equals(plugin.plugin)) {
			// Same swap as Reset, but the previous edit target is put back whatever it was.
			Arena temp = LavaSurvival.arenaToEdit.get(player);
			LavaSurvival.arenaToEdit.remove(player);
			LavaSurvival.arenaToEdit.put(player, LavaSurvival.getArena(plugin.arenaSelection.get(player)));
			LavaSurvival.getBukkitServer().dispatchCommand(player, "ls refresh");
			LavaSurvival.arenaToEdit.remove(player);
            LavaSurvival.arenaToEdit.put(player, temp);            
		} else
		if(button.getText().equals("Remove u.lava") && button.getPlugin().equals(plugin.plugin)) {
			Arena temp = LavaSurvival.arenaToEdit.get(player);
			LavaSurvival.arenaToEdit.remove(player);
			LavaSurvival.arenaToEdit.put(player, LavaSurvival.getArena(plugin.arenaSelection.get(player)));
			LavaSurvival.getBukkitServer().dispatchCommand(player, "ls remove");
			LavaSurvival.arenaToEdit.remove(player);
            LavaSurvival.arenaToEdit.put(player, temp);            
		} else
	    if(button.getText().contains("Start: ") && button.getPlugin().equals(plugin.plugin)) {
	    	Arena temp = LavaSurvival.arenaToEdit.get(player);
			LavaSurvival.arenaToEdit.remove(player);
			LavaSurvival.arenaToEdit.put(player, LavaSurvival.getArena(plugin.arenaSelection.get(player)));
			LavaSurvival.getBukkitServer().dispatchCommand(player, "ls start " + plugin.startSelection.get(player));
			LavaSurvival.arenaToEdit.remove(player);
            LavaSurvival.arenaToEdit.put(player, temp);            
		} else		    
		if(button.getText().equals("Save") && button.getPlugin().equals(plugin.plugin)) {				
  		    Arena temp = LavaSurvival.arenaToEdit.get(player);
			LavaSurvival.arenaToEdit.remove(player);
			LavaSurvival.arenaToEdit.put(player, LavaSurvival.getArena(plugin.arenaSelection.get(player)));
			LavaSurvival.getBukkitServer().dispatchCommand(player, "ls area save");
			LavaSurvival.arenaToEdit.remove(player);
            LavaSurvival.arenaToEdit.put(player, temp);            
		} else
		if(button.getText().equals("Refresh Window") && button.getPlugin().equals(plugin.plugin)) {
			plugin.closeSpoutWindow(player);
			plugin.openSpoutWindows(player);
		} else
		if(button.getText().equals("<") && button.getPlugin().equals(plugin.plugin) && button.getHeight()==15) {
			String temp = null;
			if(plugin.startSelection.containsKey(player)) {
				temp = plugin.startSelection.get(player);
				plugin.startSelection.remove(player);
			}
		    // Example: modes run Normal, Strongest, Fastest, Agilest, Push, Spleef, so from
		    // Fastest at index 2 this picks Strongest at index 1; the popup disables this arrow on
		    // Normal.
		    plugin.startSelection.put(player, plugin.modes.get(plugin.modes.indexOf(temp)-1));
		    plugin.closeSpoutWindow(player);
		    plugin.openSpoutWindows(player);
		} else
		if(button.getText().equals(">") && button.getPlugin().equals(plugin.plugin) && button.getHeight()==15) {
			String temp = null;
			if(plugin.startSelection.containsKey(player)) {
				temp = plugin.startSelection.get(player);
				plugin.startSelection.remove(player);
			}
		    // With no stored mode temp stays null, indexOf returns -1 and the step lands on index
		    // 0, Normal; from Push at 4 it picks Spleef at 5, where the popup disables this arrow.
		    plugin.startSelection.put(player, plugin.modes.get(plugin.modes.indexOf(temp)+1));
		    plugin.closeSpoutWindow(player);
		    plugin.openSpoutWindows(player);
		}
	}
}
