/*
 * Builds and shows, per player, a Spout popup for managing LavaSurvival arenas, and holds the
 * per-player state that LavaScreenListener reads and changes. Each call to openSpoutWindows
 * reloads the arena, mode and status data from LavaSurvival's static lists, fills in a default
 * arena and start mode for the player where needed, lays out the widgets from that state and
 * attaches the popup to the player's main screen. The listener changes arenaSelection or
 * startSelection and then calls closeSpoutWindow followed by openSpoutWindows, so each change is
 * shown by building a fresh popup rather than editing the old one.
 */
package GarvaRo.lavasurvival.spout;

import GarvaRo.lavasurvival.Arena;

import bukkit.GarvaRo.lavasurvival.LavaSurvival;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.getspout.spoutapi.gui.Button;
import org.getspout.spoutapi.gui.GenericButton;
import org.getspout.spoutapi.gui.GenericLabel;
import org.getspout.spoutapi.gui.GenericPopup;
import org.getspout.spoutapi.gui.Label;
import org.getspout.spoutapi.gui.PopupScreen;
import org.getspout.spoutapi.gui.WidgetAnchor;
import org.getspout.spoutapi.player.SpoutPlayer;

public class Management {
	
	/**
	 * Creating a Management also creates its click listener, which registers itself with the
	 * server, so the popup's buttons respond once this constructor has run.
	 */
	public Management(LavaSurvival instance) {
		plugin = instance;
		new LavaScreenListener(this);
	}
	
	protected LavaSurvival plugin;
	
	/**
	 * Points at LavaSurvival.arenaList from the first openSpoutWindows call on; the listener moves
	 * the arena selection by stepping through this list by index.
	 */
	protected ArrayList<Arena> arenaListlist = new ArrayList<Arena>();
	/**
	 * Names of the players in the selected arena, cleared and refilled on each open.
	 */
	protected ArrayList<String> playerList = new ArrayList<String>();
	/**
	 * Start modes in the order the mode arrows step through; refilled with the same six entries on
	 * every open.
	 */
	protected ArrayList<String> modes = new ArrayList<String>();
	
	/**
	 * Per-player start mode and selected arena name, keyed by Player; both outlive the popup, so a
	 * reopened window shows the same choices.
	 */
	protected HashMap<Player,String> startSelection = new HashMap<Player,String>();
	protected HashMap<Player,String> arenaSelection = new HashMap<Player,String>();
	/**
	 * Each arena's game mode as read during the last open.
	 */
	protected HashMap<Arena,String> arenaStatus = new HashMap<Arena,String>();
	/**
	 * The name label of the most recently built popup. A click applies to the clicking player's
	 * own arenaSelection, not to this label.
	 */
	Label name = new GenericLabel("name");
	
    public void openSpoutWindows(Player player) {
    	// Assigns the reference, not a copy, so later changes to the static list show up here and
    	// in the listener's index lookups.
    	arenaListlist = LavaSurvival.arenaList;
    	modes.clear();
    	modes.add("Normal"); 	modes.add("Strongest"); 	modes.add("Fastest"); 	modes.add("Agilest"); 	modes.add("Push"); 	modes.add("Spleef"); 
    	arenaStatus.clear();
    	for(int x = 0; x < LavaSurvival.arenaList.size(); x++) {
    		Arena a = LavaSurvival.arenaList.get(x);
    		arenaStatus.put(a, a.getGameMode());
    	}
    	// Returns before any widget is built, so with no arenas the player gets only the chat
    	// message and no popup opens.
    	if(arenaListlist.size() == 0) { player.sendMessage(ChatColor.RED + "Could not open Spout Management, no arena exists."); return; }
    	// A player with no selection, or one naming an arena that is gone, gets the first arena.
    	if(LavaSurvival.getArena(arenaSelection.get(player)) == null) arenaSelection.put(player, arenaListlist.get(0).getName());
    	// The cast needs the player to be a SpoutPlayer at runtime; otherwise it throws
    	// ClassCastException.
    	SpoutPlayer spoutplayer = (SpoutPlayer) player;
    	PopupScreen popup = new GenericPopup();
    	 // The label shows the arena this player has selected.
    	 name = new GenericLabel(arenaSelection.get(player));
    	 name.setX(30).setY(5);
    	 name.setWidth(100).setHeight(10);
    	 popup.attachWidget(plugin, name);
    	    Button button6 = new GenericButton("<");
    	    button6.setX(5).setY(4);
    	    button6.setWidth(10).setHeight(10);
    	    // Arena arrows are 10 by 10 so the listener can tell them apart from the 20-wide mode
    	    // and character arrows; this one is disabled when the selected arena is first in the
    	    // list.
    	    if(arenaListlist.indexOf(LavaSurvival.getArena(name.getText())) == 0) button6.setEnabled(false);
    	    popup.attachWidget(plugin, button6);
    	    
    	    Button button7 = new GenericButton(">");
       	    button7.setX(15).setY(4);
       	    button7.setWidth(10).setHeight(10);
       	    // Disabled on the last arena: with 3 arenas and the selection at index 2, size 3
       	    // equals 2 + 1.
       	    if(arenaListlist.size() == arenaListlist.indexOf(LavaSurvival.getArena(name.getText()))+1) button7.setEnabled(false);
       	    popup.attachWidget(plugin, button7);
    	    
    	    Button button1 = null;
    	    // The button reads Leave if the player is in the player list of any active arena,
    	    // otherwise Join; the listener picks the command from this text.
    	    for(int x = 0; x < LavaSurvival.activeArenaList.size(); x++) {
    	    	if(LavaSurvival.activeArenaList.get(x).getPlayers().contains(player)) button1 = new GenericButton("Leave");
    	    }
    	    if(button1 == null) button1 = new GenericButton("Join");
    	    button1.setX(5).setY(20);
    	    button1.setWidth(100).setHeight(20);
    	    popup.attachWidget(plugin, button1);
    	    
    	    Button button2 = null;
    	    for(int x = 0; x < LavaSurvival.activeArenaList.size(); x++) {
    	    	if(LavaSurvival.activeArenaList.get(x).getPlayers().contains(player)) button2 = new GenericButton("Leave spawn");
    	    }
    	    // The same membership test chooses between leaving spawn and joining without a
    	    // teleport.
    	    if(button2 == null) button2 = new GenericButton("Join here (no TP)");
    	    button2.setX(5).setY(45);
    	    button2.setWidth(100).setHeight(20);
  	        popup.attachWidget(plugin, button2);
    	    
    	    // The character selector and its two arrows are created disabled; at 20 by 20 the
    	    // arrows match neither size test in the listener.
    	    Button button3 = new GenericButton("Character");
    	    button3.setX(25).setY(70);
    	    button3.setWidth(60).setHeight(20);
    	    button3.setEnabled(false);
    	    popup.attachWidget(plugin, button3);
    	    
    	    Button button4 = new GenericButton("<");
    	    button4.setX(5).setY(70);
    	    button4.setWidth(20).setHeight(20);
    	    button4.setEnabled(false);
    	    popup.attachWidget(plugin, button4);
    	    
    	    Button button5 = new GenericButton(">");
    	    button5.setX(85).setY(70);
    	    button5.setWidth(20).setHeight(20);
    	    button5.setEnabled(false);
    	    popup.attachWidget(plugin, button5); 
    	 
    	    // Arena names stack upward from the bottom-left corner, 10 apart: with 3 arenas they
    	    // sit at -5, -15 and -25, y ends at -35 and the heading goes 2 higher, at -37.
    	    int y = -5;
    	    for(int x = 0; x < arenaListlist.size(); x++){
        	    Label arena = new GenericLabel(arenaListlist.get(x).getName());
        	    arena.setAlign(WidgetAnchor.BOTTOM_LEFT).setAnchor(WidgetAnchor.BOTTOM_LEFT);
        	    arena.setX(5).setY(y);
        	    arena.setWidth(3).setHeight(3);
        	    popup.attachWidget(plugin, arena);
        	    y -= 10;
    	    }
    	    Label arenaList = new GenericLabel("Arena List");
    	    arenaList.setAlign(WidgetAnchor.BOTTOM_LEFT).setAnchor(WidgetAnchor.BOTTOM_LEFT);
    	    arenaList.setX(5).setY(y-2);
    	    arenaList.setWidth(5).setHeight(5);
    	    popup.attachWidget(plugin, arenaList);
    	    
    	    Button button8 = new GenericButton("Activate");
    	    button8.setAlign(WidgetAnchor.BOTTOM_CENTER).setAnchor(WidgetAnchor.BOTTOM_CENTER);
    	    // The bottom-centre buttons form two 100-wide columns at x -105 and 5, in rows at y
    	    // -75, -50 and -25.
    	    button8.setX(-105).setY(-75);
    	    button8.setWidth(100).setHeight(20);
    	    popup.attachWidget(plugin, button8);
    	    
    	    Button button9 = new GenericButton("Deactivate");
    	    button9.setAlign(WidgetAnchor.BOTTOM_CENTER).setAnchor(WidgetAnchor.BOTTOM_CENTER);
    	    button9.setX(5).setY(-75);
    	    button9.setWidth(100).setHeight(20);
    	    popup.attachWidget(plugin, button9);
    	    
    	    Button button10 = new GenericButton("Refresh");
    	    button10.setAlign(WidgetAnchor.BOTTOM_CENTER).setAnchor(WidgetAnchor.BOTTOM_CENTER);
    	    button10.setX(-105).setY(-50);
    	    button10.setWidth(100).setHeight(20);
    	    popup.attachWidget(plugin, button10);
    	    
    	    Button button11 = new GenericButton("Reset");
    	    button11.setAlign(WidgetAnchor.BOTTOM_CENTER).setAnchor(WidgetAnchor.BOTTOM_CENTER);
    	    button11.setX(5).setY(-50);
    	    button11.setWidth(100).setHeight(20);
    	     popup.attachWidget(plugin, button11); 
    	    
    	    Button button12 = new GenericButton("Remove u.lava");
    	    button12.setAlign(WidgetAnchor.BOTTOM_CENTER).setAnchor(WidgetAnchor.BOTTOM_CENTER);
    	    button12.setX(-105).setY(-25);
    	    button12.setWidth(100).setHeight(20);
    	    popup.attachWidget(plugin, button12); 
    	    
    	    Button button13 = new GenericButton("Save");
    	    button13.setAlign(WidgetAnchor.BOTTOM_CENTER).setAnchor(WidgetAnchor.BOTTOM_CENTER);
    	    button13.setX(5).setY(-25);
    	    button13.setWidth(100).setHeight(20);
    	    popup.attachWidget(plugin, button13);
    	    
     	    Button button14 = new GenericButton("Refresh Window");
    	    button14.setAlign(WidgetAnchor.TOP_CENTER).setAnchor(WidgetAnchor.TOP_CENTER);
    	    button14.setX(-50).setY(5);
    	    button14.setWidth(100).setHeight(20);
    	    popup.attachWidget(plugin, button14);
    	    
    	    // Defaults the start mode to Normal on the first open, so the Start button and the
    	    // mode arrows have a mode to show.
    	    if(!startSelection.containsKey(player)) startSelection.put(player, "Normal");
    	    Button button15 = new GenericButton("Start: " + startSelection.get(player));
    	    button15.setAlign(WidgetAnchor.BOTTOM_CENTER).setAnchor(WidgetAnchor.BOTTOM_CENTER);
    	    button15.setX(-50).setY(-100);
    	    button15.setWidth(100).setHeight(20);
    	    popup.attachWidget(plugin, button15);
    	    
    	    // These mode arrows flank the 100-wide Start button, spanning -70 to -50 and 50 to 70;
    	    // their height of 15 is what the listener matches them by.
    	    Button button16 = new GenericButton("<");
    	    button16.setAlign(WidgetAnchor.BOTTOM_CENTER).setAnchor(WidgetAnchor.BOTTOM_CENTER);
    	    button16.setX(-70).setY(-98);
    	    button16.setWidth(20).setHeight(15);
    	    if(modes.indexOf(startSelection.get(player)) == 0)
    	    	button16.setEnabled(false);
    	    popup.attachWidget(plugin, button16);
    	    
    	    Button button17 = new GenericButton(">");
    	    button17.setAlign(WidgetAnchor.BOTTOM_CENTER).setAnchor(WidgetAnchor.BOTTOM_CENTER);
    	    button17.setX(50).setY(-98);
    	    button17.setWidth(20).setHeight(15);
    	    // Disabled on the last mode, Spleef: size 6 equals index 5 + 1.
    	    if(modes.size() == modes.indexOf(startSelection.get(player))+1)
    	    	button17.setEnabled(false);
    	    popup.attachWidget(plugin, button17);
    	    
    	    playerList.clear();
    	    // This looks up the selected arena by name on every pass; the selection names an
    	    // existing arena, as set above.
    	    for(int x = 0; x < LavaSurvival.getArena(arenaSelection.get(player)).getPlayers().size(); x++) {
    	    	playerList.add((LavaSurvival.getArena(arenaSelection.get(player)).getPlayers().get(x)).getName());
    	    }
    	    int y1 = -5;
    	    // Player names stack upward like the arena list, but anchored to the bottom-right
    	    // corner at x -85.
    	    for(int x = 0; x < playerList.size(); x++){
        	    Label player1 = new GenericLabel(playerList.get(x));
        	    player1.setAlign(WidgetAnchor.BOTTOM_LEFT).setAnchor(WidgetAnchor.BOTTOM_RIGHT);
        	    player1.setX(-85).setY(y1);
        	    player1.setWidth(3).setHeight(3);
        	    popup.attachWidget(plugin, player1);
        	    y1 -= 10;
    	    }
    	    // This local shadows the playerList field, so for the rest of the method the name
    	    // means this label.
    	    Label playerList = new GenericLabel("Player List");
    	    playerList.setAlign(WidgetAnchor.BOTTOM_LEFT).setAnchor(WidgetAnchor.BOTTOM_RIGHT);
    	    playerList.setX(-85).setY(y1-2);
    	    playerList.setWidth(5).setHeight(5);
    	    // The heading is attached only when the selected arena has at least one player.
    	    if(LavaSurvival.getArena(arenaSelection.get(player)).getPlayers().size() > 0)
    	       popup.attachWidget(plugin, playerList);
    	    
    	    Label Status = new GenericLabel("Arena Status");
    	    Status.setAlign(WidgetAnchor.BOTTOM_LEFT).setAnchor(WidgetAnchor.TOP_RIGHT);
    	    Status.setX(-85).setY(20);
    	    Status.setWidth(5).setHeight(5);
    	    popup.attachWidget(plugin, Status);
    	    
    	    Label status = new GenericLabel("");
    	    // An active arena shows "Running: " plus its game mode, or "Active." when the mode is
    	    // "none"; any other arena shows "Inactive.".
    	    if(LavaSurvival.getArena(arenaSelection.get(player)).isActive()) { if(!LavaSurvival.getArena(arenaSelection.get(player)).getGameMode().equals("none")) status.setText(("Running: " + LavaSurvival.getArena(arenaSelection.get(player)).getGameMode())); else status.setText("Active."); }
    	    else if(!LavaSurvival.getArena(arenaSelection.get(player)).isActive()) status.setText("Inactive.");
    	    
    	    status.setAlign(WidgetAnchor.BOTTOM_LEFT).setAnchor(WidgetAnchor.TOP_RIGHT);
    	    status.setX(-85).setY(30);
    	    status.setWidth(3).setHeight(3);
    	    popup.attachWidget(plugin, status);
    	    
    	    // The popup goes on screen only after every widget has been attached to it.
    	    spoutplayer.getMainScreen().attachPopupScreen(popup);
    }
    
    /**
     * Closes whatever popup is on the player's main screen; the listener calls this right before
     * openSpoutWindows to swap in a rebuilt popup.
     */
    public void closeSpoutWindow(Player player) {
    	((SpoutPlayer) player).getMainScreen().closePopup();
	}
}
