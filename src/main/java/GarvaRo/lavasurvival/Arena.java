/*
 * Holds the state of one named arena: its border geometry, a Functions helper and two volume data
 * files built from that geometry, readiness flags, and player lists that track a round (players,
 * lobby, late joiners, those still allowed to pick a type, four type lists and paying players).
 * The getters hand out the live lists, so other classes change arena state directly through them.
 * Whether the arena is active is not stored here; it is looked up in LavaSurvival's static
 * active-arena list. Payment prompts go out only when the plugin reports an economy is available.
 */
package GarvaRo.lavasurvival;

import bukkit.GarvaRo.lavasurvival.LavaSurvival;

import com.nijikokun.register.payment.Methods;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Arena {
	
	protected String name;
	protected int AreaLength = 0;
    protected int BorderHeight = 0;
    
    protected int X_Here = 0;
    protected int Y_Here = 0;
    protected int Z_Here = 0;
    
    protected World world;
    
    protected Volume_Border_File Volume_Border_File;
    protected Volume_Border_File Volume_File;
    
    protected LavaSurvival plugin;
    
    protected boolean start_ready = false;
    protected boolean join_ready = false;
    protected boolean block_tp = false;
    
    protected Functions fct;
    
    protected String game_mode = "none";
    
    protected List<Player> players = new ArrayList<Player>();
    protected List<Player> In_Lobby = new ArrayList<Player>();
    protected List<Player> Join_Later = new ArrayList<Player>();
    /**
     * Players still allowed to pick a type: addToCanChoose fills it and setPlayerType removes each
     * player once they pick.
     */
    protected List<Player> Can_Char = new ArrayList<Player>();
    
    protected List<Player> W_Boys = new ArrayList<Player>();
    protected List<Player> T_Boys = new ArrayList<Player>();
    protected List<Player> L_Boys = new ArrayList<Player>();
    protected List<Player> TNT_Boys = new ArrayList<Player>();
        
    protected int payToPlay = 0;
    protected List<Player> playersPayToPlay = new ArrayList<Player>();
	
	public Arena(String name,int AreaLength, int BorderHeight, int x, int y, int z, World world, LavaSurvival plugin) {
		this.name = name;
		
		this.AreaLength = AreaLength;
	    this.BorderHeight = BorderHeight;
	    
	    this.X_Here = x;
	    this.Y_Here = y;
	    this.Z_Here = z;
	    
	    this.world = world;
	    
	    this.plugin = plugin;
	    
	    // Functions gets x and z but not Y_Here, so its area work uses only x/z, the length and
	    // the border height.
	    this.fct = new Functions(plugin, world, BorderHeight, AreaLength, X_Here, Z_Here);
	    
	    // name must already be set because getName() builds the paths; an arena named "alpha" uses
	    // <dataFolder>/dat/borders_alpha.data and <dataFolder>/dat/innerVolume_alpha.data.
	    this.Volume_Border_File = new Volume_Border_File(plugin.getDataFolder().getPath()+"/dat/borders_"+this.getName()+".data");
	    this.Volume_File = new Volume_Border_File(plugin.getDataFolder().getPath()+"/dat/innerVolume_"+this.getName()+".data");
	}
	
	public String getName() {
		return this.name;
	}
	
	public int getHeight() {
		return this.BorderHeight;
	}
	
	public int getLength() {
		return this.AreaLength;
	}
	
	public int getX() {
		return this.X_Here;
	}
	
	public int getY() {
		return this.Y_Here;
	}
	
	public int getZ() {
		return this.Z_Here;
	}
	
	public World getWorld() {
		return this.world;
	}
	
	public Volume_Border_File getVolumeFile() {
		return this.Volume_File;
	}
	
	public Volume_Border_File getVolumeBorderFile() {
		return this.Volume_Border_File;
	}
	
	public boolean isActive() {
		
		// Arena defines no equals, so this is an identity lookup of this exact instance in the
		// static list.
		return LavaSurvival.activeArenaList.contains(this);
	}
	
	public String getGameMode() {
		return this.game_mode;
	}
	
	public void setGameMode(String mode) {
		this.game_mode = mode;
	}
	
	public boolean getJoinReady() {
		return this.join_ready;
	}
	
	public void setJoinReady(boolean bool) {
		this.join_ready = bool;
	}
	
	public boolean getStartReady() {
		return this.start_ready;
	}
	
	public void setStartReady(boolean bool) {
		this.start_ready = bool;
	}
	
	// -------- PLAYER HANDLING --------
	
	/**
	 * adds a player to the game
	 * @param player
	 */
	
	public void addPlayer(Player player) {
		// Unlike the lobby, choose and join-later adders, this has no duplicate check, so adding a
		// player twice leaves two entries and removePlayer takes out only one.
		this.players.add(player);
	}
	
	public List<Player> getPlayers() {
		return this.players;
	}
	
	public List<Player> getInLobby() {
		return this.In_Lobby;
	}
	
	public void addToLobby(Player player) {
		if (this.In_Lobby.contains(player) == false) {
			this.In_Lobby.add(player);
		}
	}
	
	public void addToCanChoose(Player player) {
		if (this.Can_Char.contains(player) == false) {
			this.Can_Char.add(player);
		}
	}
	
	public void clearLobby() {
		this.In_Lobby.clear();
	}
	
	public void clearPlayers() {
		this.players.clear();
	}
	
	/**
	 * True from addToCanChoose until the player picks a valid type through setPlayerType.
	 */
	public boolean canChoose(Player player) {
	
		return this.Can_Char.contains(player);
	}
	
	/**
	 * Returns false for anyone not in players and for any type except the exact, case-sensitive
	 * strings "w", "t", "l" or "tnt"; a null type throws NullPointerException. On success the
	 * player joins that type list and loses the right to choose, so canChoose then returns false.
	 */
	public boolean setPlayerType(Player player, String type) {
		if (this.players.contains(player) == false) {
			return false;
		}
		
		if (type.equals("w")) {
			this.W_Boys.add(player);
			this.Can_Char.remove(player);
			return true;
		} else if (type.equals("t")) {
			this.T_Boys.add(player);
			this.Can_Char.remove(player);
			return true;
		} else if (type.equals("l")) {
			this.L_Boys.add(player);
			this.Can_Char.remove(player);
			return true;
		} else if (type.equals("tnt")) {
			this.TNT_Boys.add(player);
			this.Can_Char.remove(player);
			return true;
		}
		return false;
	}
	
	// -------- JOIN_LATER HANDLING --------
	
	public void addJoinLater(Player player) {
		if (this.Join_Later.contains(player) == false) {
			this.Join_Later.add(player);
		}
	}
	
	public void removeJoinLater(Player player) {
		this.Join_Later.remove(player);
	}
	
	public List<Player> getJoinLater() {
		return this.Join_Later;
	}
	
	public void clearJoinLater() {
		this.Join_Later.clear();
	}
	
	// -------- GAME HANDLING --------
	
	public void removePlayer(Player player) {
		if (this.players.contains(player)) {
			this.players.remove(player);
		}
	}
	
	public void removeInLobby(Player player) {
		if (this.In_Lobby.contains(player)) {
			this.In_Lobby.remove(player);
		}
	}
	
	
	/**
	 * These four getters return the live type lists, not copies.
	 */
	public List<Player> getW_Boys() {
		return this.W_Boys;
	}
	
	public List<Player> getT_Boys() {
		return this.T_Boys;
	}
	
	public List<Player> getL_Boys() {
		return this.L_Boys;
	}
	
	public List<Player> getTNT_Boys() {
		return this.TNT_Boys;
	}
	
	public boolean getBlockTP() {
		return this.block_tp;
	}
	
	public void setBlockTP(boolean bool) {
		this.block_tp = bool;
	}
	
	public Functions getFct() {
		return this.fct;
	}
	
	// -------- Payment Handling --------
	
	public int getPayToPlay() {
		return this.payToPlay;
	}
	
	/**
	 * The fee amount, 0 by default; sendPlayersPay formats it through the active payment method.
	 */
	public void setPayToPlay(int amount) {
		this.payToPlay = amount;
	}
	
	public List<Player> getPlayersPayToPlay() {
		return this.playersPayToPlay;
	}
	
	public void addPlayerPayToPlay(Player player) {
		// No duplicate check here either; clearPlayerPayToPlay empties the list.
		this.playersPayToPlay.add(player);
	}
	
	public void clearPlayerPayToPlay() {
		this.playersPayToPlay.clear();
	}
	
	// -------- PAYMENT METHOD --------
	
	public void sendPlayersPay() {
		// Does nothing without an economy; otherwise every player in players, not only those in
		// playersPayToPlay, gets the three prompt lines.
		if (plugin.ecoAvailable) {
			for (Player p : this.players) {
				p.sendMessage(ChatColor.RED+"You need to pay "+ChatColor.YELLOW+Methods.getMethod().format(this.payToPlay)+ChatColor.RED+" to play.");
				p.sendMessage(ChatColor.YELLOW+"Of course you will get a 'little' money-reward if you win ;)");
				p.sendMessage(ChatColor.GRAY+"Type '/ls accept' to pay or '/ls deny' to leave. If you don't react, you will get kicked out of the game.");
			}
		}
	}
}
