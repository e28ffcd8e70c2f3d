/*
 * Runs a Bukkit plugin for lava survival arenas. onEnable builds the permission and settings
 * helpers, loads settings and the saved arena list, links Spout when wanted, registers listeners
 * and opens the score file; onDisable cancels every scheduled task, saves the arenas and empties
 * the static collections. onCommand handles the /lavasurvival or /ls command from players, picks a
 * subcommand by its first argument behind a permission check, and edits the shared static lists
 * arenaList, activeArenaList and arenaToEdit. Game modes and character abilities run as scheduler
 * tasks owned by this plugin, so stop, reset, refresh and disable cancel all of them together.
 * addMoney and removeMoney go through the payment Methods API only when economy is enabled.
 */
package bukkit.GarvaRo.lavasurvival;

import GarvaRo.lavasurvival.Arena;
import GarvaRo.lavasurvival.Functions;
import GarvaRo.lavasurvival.Help;
import GarvaRo.lavasurvival.Info;
import GarvaRo.lavasurvival.Scoreboard;
import GarvaRo.lavasurvival.characters.Lazuliboy;
import GarvaRo.lavasurvival.characters.TNTboy;
import GarvaRo.lavasurvival.characters.Toolboy;
import GarvaRo.lavasurvival.characters.Waterboy;
import GarvaRo.lavasurvival.modes.Agilest;
import GarvaRo.lavasurvival.modes.Fastest;
import GarvaRo.lavasurvival.modes.Normal;
import GarvaRo.lavasurvival.modes.Push;
import GarvaRo.lavasurvival.modes.Spleef;
import GarvaRo.lavasurvival.modes.Strongest;
import GarvaRo.lavasurvival.spout.Management;

import com.nijikokun.bukkit.Permissions.Permissions;
import com.nijikokun.register.payment.Methods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.getspout.spout.Spout;

/**
 * Most state here is static, so other classes reach it through the class name without holding the
 * plugin instance.
 */
public class LavaSurvival extends JavaPlugin
//public variables or static classes--------
{
	//arena variables---------------------
	static int Border_Typ = 20;
	public static int Spleef_Typ = 44;
	/**
	 * Set from the optional third argument of "start normal" and "start strongest", and reset to 0
	 * when that argument is missing; being static, a later start in any arena overwrites it.
	 */
	public static int Delay_Time = 0;
	static int[] TimeTable;
	/**
	 * Passed to the Normal, Fastest and Strongest modes; this class never assigns it after its
	 * initializer.
	 */
	static boolean Air_To_Lava = false;
	static Block Treasure;
	/**
	 * Overwritten with the sender of every /ls command that has at least one argument, so it holds
	 * the most recent such sender for all arenas and players.
	 */
	public static Player player;
	/**
	 * Passed to every mode started here except Spleef; this class never changes it.
	 */
	String Difficulty = "normal";
	/**
	 * Created as the last step of onEnable, so it is null before the plugin is enabled.
	 */
	public static Scoreboard scores;
	
	//arena collecting----------------------
	public static ArrayList<Arena> arenaList = new ArrayList<Arena>();
	/**
	 * Arenas added by activate and removed by deactivate or reset; each arena is added at most
	 * once because activate checks contains first.
	 */
	public static ArrayList<Arena> activeArenaList = new ArrayList<Arena>();
	/**
	 * Each player's selected arena, set by edit; most host and creator subcommands act on this
	 * entry and refuse when it is missing.
	 */
	public static HashMap<Player, Arena> arenaToEdit = new HashMap<Player, Arena>();

	// Permissions---------------------------
	protected static Permissions Permissions = null;
		
	//Economy--------------------------------
    protected boolean useEconomy = false;
    /**
     * Gates addMoney, removeMoney, the Server lookup and the plugin listener.
     */
    public boolean ecoAvailable = false;	
	
	//Spout------------------------------------
	protected boolean useSpout = false;
//private variables or classes--------------
	//---get needed instances
    private static Server Server = null;
    /**
     * Non-null only after Spout was linked in onEnable; getSpout, checkSpout and the spout
     * subcommand test it, and onDisable sets it back to null.
     */
    protected static Management spoutMan = null;
	//---get needed (sub)classes
	private PermissionsManager permManager;
	/**
	 * Both helpers are created at the very start of onEnable, so every later step of enable can
	 * use them.
	 */
	private SettingsManager settingsManager;
	
//plugin lifecycle-------------------------
	public void onEnable()
	{
		// The helpers must exist before settings, the arena list and permissions are loaded below.
		permManager = new PermissionsManager(this);
		settingsManager = new SettingsManager(this);
	    // The data folder is created before any settings, arenas or the score file are read from
	    // it.
	    getDataFolder().mkdir(); //make plugin folder
        // Settings are loaded before any of the useEconomy and useSpout checks below run.
        settingsManager.loadSettings();
        try {
			// Any exception while loading arenas is only printed, so enable goes on with whatever
			// arenaList holds.
			settingsManager.loadArenaList();
		} catch (Exception e) {
			e.printStackTrace();
		}
        permManager.setupPermissions();
        
        //-----get needed instances and plugins
        if(this.useEconomy|| this.useSpout)
        {
        	// Server stays null when neither economy nor Spout is used, which is what
        	// getBukkitServer then returns.
        	Server = getServer();
        }
        if(this.useSpout)
        {
        	// The lookup is by plugin name and returns null when no such plugin is installed.
        	Plugin spout = this.getServer().getPluginManager().getPlugin("Spout");
        	 
            if (spout != null)
            {
                // getSpout() is this class's static getter, so linking happens only once and only
                // when the found plugin really is a Spout instance; otherwise spoutMan stays null
                // and the spout subcommand reports that Spout could not be found.
                if (this.getSpout() == null && spout instanceof Spout) 
                {
                	spoutMan = new Management(this);
                    System.out.println("[LavaSurvival] Successfully linked with Spout.");
                }
            }
        }
        // Listeners are registered after the flags are known, because registerEvents reads them.
        registerEvents();
        PluginDescriptionFile pdfFile = this.getDescription();
		System.out.println("[LavaSurvival] DON'T LET THE LAVA GET YOU!!! " +  pdfFile.getName() + " version " + pdfFile.getVersion() + " enabled!" );	
		//------------------------------------------------------------------------------------------------
		scores = new Scoreboard(getDataFolder().getPath() + "/scores.txt");
	}


	public void onDisable()
	{
		// This cancels every task the plugin scheduled, in all arenas, including running game
		// modes and character tasks.
		getServer().getScheduler().cancelTasks(this);
		try {
			// The arenas are saved after the tasks stop; an IOException is only printed and the
			// lists below are cleared anyway.
			settingsManager.saveArenaList();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// the next enable loads the arenas back from arenalist.yml and links Spout again
		arenaList.clear();
		activeArenaList.clear();
		arenaToEdit.clear();
		// Nulling spoutMan makes getSpout and checkSpout report no link until the next enable.
		spoutMan = null;
		System.out.println("[LavaSurvival] Thanks for trying the LavaSurvival plugin, LavaSurvival disabled!");
	}	
//private methods----------------------------
	private void registerEvents()
	{
		// The listener objects are created and not kept here; the plugin listener is made only
		// when economy or Spout is in use.
		new LavaBlockListener(this);
		new LavaEntityListener(this);
		new LavaPlayerListener(this);
		if(this.useEconomy || this.useSpout)
		{
		    new LavaPluginListener(this);
		}
	}
	
//global public methods-----------------------
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args)
	{
		if (sender instanceof Player) 
		{
	    	
	    	// command.getName() is the registered name, lowercased so both names match in any
	    	// case.
	    	String commandName = command.getName().toLowerCase();
	    	
	    	if (commandName.equals("lavasurvival") || commandName.equals("ls")) 
	    	{
	    		if (args.length >= 1)
	            {
	    			player = (Player)sender;
	    			// The selected arena, or null if the player has not used edit yet.
	    			Arena arena = getArenaToEdit(player);
	    			
	    			if (args[0].equalsIgnoreCase("area") && permManager.checkPermissions(player, "creator")) 
					{//create an arena and save it
						
	    				// "/ls area save" saves the volume again for the selected arena, using its
	    				// stored x, z, height and length.
	    				if(args.length > 1 && args[1].equalsIgnoreCase("save")) 
	    				{//save area for later use
							if(arena == null)
							{
								player.sendMessage(ChatColor.GRAY + "You have to select an arena to use this command.");
								player.sendMessage(ChatColor.GRAY + "Command: /ls edit [arena name]");
								return true;
							}
							arena.getVolumeFile().Save_Volume(player, arena.getX(), arena.getZ(), arena.getHeight(), arena.getLength());
							player.sendMessage(ChatColor.GRAY + "Your area has been saved.");
							return true;
						}
						// The create form needs four words: area, height, length, name; with two
						// or three words it falls through to the usage message below.
						if(args.length > 3)
							try
							{
								// args[2] is the length; Integer.valueOf throws
								// NumberFormatException for non-numbers, which the catch below
								// handles.
								if(Integer.valueOf(args[2]) < 3)
								{
									player.sendMessage(ChatColor.GRAY + "The length of the area must be at least [3]");
					    			player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
									return true;
								}
								Location currentLoc = player.getLocation();
								// Names are compared with case-sensitive equals, so "Arena" and
								// "arena" can both exist.
								for (int x = 0; x < arenaList.size(); x++)
								{
									if(arenaList.get(x).getName().equals(args[3]))
									{
										player.sendMessage(ChatColor.DARK_GRAY+ "There is already an arena with this name, please choose an other one.");
										return true;
									}
								}
								// The third argument is height plus the player's y minus 1, for
								// example height 10 at y 64 gives 73; the double coordinates are
								// cast to int, which truncates toward zero, so x -3.7 becomes -3.
								Arena newArena = new Arena(args[3], Integer.valueOf(args[2]), Integer.valueOf(args[1]) + (int)currentLoc.getY() - 1, (int)currentLoc.getX(), (int)currentLoc.getY(), (int)currentLoc.getZ(), currentLoc.getWorld(), this);
								arenaList.add(newArena);
								// The border is drawn first, then the volume saved, then the lobby
								// drawn; the new arena is neither active nor selected for editing
								// afterwards.
								newArena.getVolumeBorderFile().Draw_Border(player, newArena.getX(), newArena.getZ(), newArena.getHeight(), newArena.getLength(), Border_Typ);
								newArena.getVolumeFile().Save_Volume(player, newArena.getX(), newArena.getZ(), newArena.getHeight(), newArena.getLength());
								newArena.getFct().Draw_Lobby(player);
								player.sendMessage(ChatColor.GRAY + "Sucessfully created arena.");
				    			player.sendMessage(ChatColor.GRAY + "You have to activate it before you can use it.");
				    			player.sendMessage(ChatColor.GRAY + "Command: /ls activate [arena name]");
								return true;
							}
							catch(NumberFormatException e)
							{
								//Some info about use of the command send here
								player.sendMessage(ChatColor.GRAY + "Sorry, please try again.");
				    			player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
								e.printStackTrace();
								return true;
							}
						// Reached with two or three words that are not "save"; the method then
						// returns true at the end.
						player.sendMessage(ChatColor.GRAY + "Sorry, please try again.");
		    			player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
					}
					else if (args[0].equalsIgnoreCase("help") && permManager.checkPermissions(player, "play")) 
					{//send help messages to player
						// Help receives the full argument array, so it can read further words
						// itself.
						Help help = new Help(player, args);
						help.Exe();
					}
					else if (args[0].equalsIgnoreCase("list")&& permManager.checkPermissions(player, "play")) 
					{//show all saved arenas
						// Every arena is listed with its isActive state; the empty message appears
						// only when the list is empty.
						for(int x = 0; x < arenaList.size(); x++)
						{
							if(arenaList.get(x).isActive())
							{
								player.sendMessage(ChatColor.GRAY + arenaList.get(x).getName() + ": active");
							}
							else
							{
								player.sendMessage(ChatColor.GRAY + arenaList.get(x).getName() + ": inactive");
							}
						}
						if(arenaList.size() == 0)
						{
							player.sendMessage(ChatColor.GRAY + "No arena exists.");
						}
						return true;
					}
					else if (args[0].equalsIgnoreCase("join")&& permManager.checkPermissions(player, "play")) 
					{//join chosen arena
						// The two-word form joins into the lobby and teleports; the three-word
						// form with "here" joins where the player stands.
						if(args.length == 2)
						{
							Arena a = getArena(args[1]);
							if(a == null)
							{
								player.sendMessage(ChatColor.GRAY + "Could not find an arena with this name, please check the list.");
				    			player.sendMessage(ChatColor.GRAY + "Command: /ls list");
								return true;
							}
							if(a.getJoinReady())
							{
								if(!a.getPlayers().contains(player))
								{
									// Location and inventory are stored only when Check_Saved_Locs
									// returns false, so a state stored earlier is not overwritten.
									if(!a.getFct().Check_Saved_Locs(player))
									{
										a.getFct().StorePlayerLocation(player);
										a.getFct().StorePlayerInventory(player);
									}
									a.addToCanChoose(player);
									a.addPlayer(player);
	    							a.addToLobby(player);
	    							// The center uses the length for both axes; with x 100, z 200
	    							// and length 20, center_x is 100 - 2 + 10 = 108 and center_z
	    							// is 200 - 1 + 10 = 209.
	    							int center_x = (int) (a.getX() - 2 + a.getLength() * 0.5);
	    							int center_z = (int) (a.getZ() - 1 + a.getLength() * 0.5);
	    							// The player lands four blocks above getHeight() at that
	    							// center.
	    							player.teleport(new Location(a.getWorld(), center_x, a.getHeight() + 4, center_z));
	    							// The inventory is cleared after it was stored above, so leave
	    							// can give it back.
	    							Functions.Clear_Inv(player);
								}
								else
								{
									player.sendMessage(ChatColor.GRAY + "You already joined this game.");
								}
							}
							else if(!a.isActive())
							{
								player.sendMessage(ChatColor.GRAY + "Sorry, the arena is inactive.");
							}
							else
							{
								player.sendMessage(ChatColor.GRAY + "Sorry, the game already started.");
							}
						}
						else if(args.length == 3)
						{
							Arena a = getArena(args[1]);
							if(a == null)
							{
								player.sendMessage(ChatColor.GRAY + "Could not find an arena with this name, please check the list.");
				    			player.sendMessage(ChatColor.GRAY + "Command: /ls list");
								return true;
							}
							if(a.getJoinReady())
							{
								if(!a.getPlayers().contains(player))
								{
									// A third word other than "here" does nothing; this form also
									// sends no message when the arena is not join-ready or already
									// holds the player.
									if(args.length > 2 && args[2].equalsIgnoreCase("here"))
									{
										if(!a.getFct().Check_Saved_Locs(player))
										{
											a.getFct().StorePlayerLocation(player);
											a.getFct().StorePlayerInventory(player);
										}
										a.addToCanChoose(player);
										a.addPlayer(player);
		    							a.addJoinLater(player);
		    							player.sendMessage(ChatColor.GRAY + "You joined the game from where you are...");
									}
								}
							}
						}
						else
						{
							player.sendMessage(ChatColor.GRAY + "Sorry, please try again.");
			    			player.sendMessage(ChatColor.GRAY + "Command: /ls join [arena name] <here>");
						}
					}
					else if (args[0].equalsIgnoreCase("leave")&& permManager.checkPermissions(player, "play")) 
					{//leave arena and teleport player to his saved location or spawn
						// "/ls leave" with no second word restores the saved location and
						// inventory in each arena that holds the player.
						if(args.length <= 1)
						{
		    				Arena a;
		    				boolean ingame = false;
		    				for(int x = 0; x < arenaList.size(); x++)
			    			{
		    					a = arenaList.get(x);
		    					if(a.getPlayers().contains(player))
		    					{
		    						ingame = true;
		    						Functions.Clear_Inv(player);
		    						if(a.getPlayers().contains(player))
		    						{
		    							a.removePlayer(player);
		    						}
		    						if(a.getInLobby().contains(player))
		    						{
		    							a.removeInLobby(player);
		    						}
		    						// removeJoinLater runs without a contains check, unlike the
		    						// lobby and player removals above it.
		    						a.removeJoinLater(player);
		    						a.getFct().RestorePlayerLocation(player);
				    				a.getFct().RestorePlayerInventory(player);
		    					}
		    				}
		    				if(!ingame)
		    				{
		    					player.sendMessage(ChatColor.GRAY + "You are not in any game.");
		    				}
		    				return true;
						}
	    				// "/ls leave spawn" works the same but sends the player to the world
	    				// spawn; any other second word falls through and gets no reply.
	    				if(args[1].equalsIgnoreCase("spawn"))
	    				{
		    				Arena a;
		    				boolean ingame = false;
		    				for(int x = 0; x < arenaList.size(); x++)
			    			{
		    					a = arenaList.get(x);
		    					if(a.getPlayers().contains(player))
		    					{
		    						ingame = true;
		    						Functions.Clear_Inv(player);
		    						if(a.getPlayers().contains(player))
		    						{
		    							a.removePlayer(player);
		    						}
		    						if(a.getInLobby().contains(player))
		    						{
		    							a.removeInLobby(player);
		    						}
		    						a.removeJoinLater(player);
		    						a.getFct().RestorePlayerLocation(player); // uses up the stored location, so the next join stores afresh
		    						// The spawn teleport comes after the location restore, so the
		    						// player ends at the spawn.
		    						player.teleport(player.getWorld().getSpawnLocation());
		    						a.getFct().RestorePlayerInventory(player);
		    					}
		    				}
		    				if(!ingame)
		    				{
		    					player.sendMessage(ChatColor.GRAY + "You are not in any game.");
		    				}
		    				return true;
	    				}
					}
					else if (args[0].equalsIgnoreCase("activate") && permManager.checkPermissions(player, "creator") && permManager.checkPermissions(player, "host")) 
					{//activate arena (call this if arena is saved and you want it to be available in game)
						// With no arena at all, this message is sent before the selection is
						// checked.
						if(arenaList.size() == 0)
						{
							player.sendMessage(ChatColor.GRAY + "You need to create an arena to use this.");
			    			player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
							return true;
						}
	    				if(args.length == 1)
						{
	    					if(arena == null)
							{
								player.sendMessage(ChatColor.GRAY + "You have to select an arena to use this command.");
								player.sendMessage(ChatColor.GRAY + "Command: /ls edit [arena name]");
								return true;
							}
		    				// Adding only when absent keeps each arena in activeArenaList once;
		    				// activation also marks it ready to join and to start.
		    				if(!activeArenaList.contains(arena))
		    				{
		    					activeArenaList.add(arena);
		    					arena.setJoinReady(true);
		    					arena.setStartReady(true);
		    					player.sendMessage(ChatColor.GRAY + "You have successfully activated the arena '" + arena.getName() + "'.");
		    				}
		    				else
		    				{
		    					player.sendMessage(ChatColor.GRAY + "The arena is already active.");
		    				}
						}
	    				else if(args.length == 2)
	    				{
	    					// getArena scans arenaList by name each time it is called, so this
	    					// branch repeats the linear lookup on every line.
	    					if(getArena(args[1]) != null)
	    					{
			    				if(!activeArenaList.contains(getArena(args[1])))
			    				{
			    					activeArenaList.add(getArena(args[1]));
			    					getArena(args[1]).setJoinReady(true);
			    					getArena(args[1]).setStartReady(true);
			    					player.sendMessage(ChatColor.GRAY + "You have successfully activated the arena '" + getArena(args[1]).getName() + "'.");
			    				}
			    				else
			    				{
			    					player.sendMessage(ChatColor.GRAY + "The arena is already active.");
			    				}
	    					}
	    					else
	    					{
	    						player.sendMessage(ChatColor.GRAY + "Could not find an arena with this name, please check the list.");
	    		    			player.sendMessage(ChatColor.GRAY + "Command: /ls list");
	    					}
	    				}
	    				else
						{
							player.sendMessage(ChatColor.GRAY + "Sorry, please try again.");
			    			player.sendMessage(ChatColor.GRAY + "Command: /ls activate [arena name]");
						}
					}
					else if (args[0].equalsIgnoreCase("deactivate")&& permManager.checkPermissions(player, "creator") && permManager.checkPermissions(player, "host")) 
					{//deactivate arena (and make it not available in game)
						if(arenaList.size() == 0)
						{
							player.sendMessage(ChatColor.GRAY + "You need to create an arena to use this.");
			    			player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
							return true;
						}
	    				if(args.length == 1)
						{
	    					if(arena == null)
							{
								player.sendMessage(ChatColor.GRAY + "You have to select an arena to use this command.");
								player.sendMessage(ChatColor.GRAY + "Command: /ls edit [arena name]");
								return true;
							}
		    				// Deactivation is refused while a game has changed either ready flag,
		    				// for example after start set startReady false; refresh resets both
		    				// flags.
		    				if(arena.getJoinReady() && arena.getStartReady())
		    				{
		    					if(activeArenaList.contains(arena))
								{
		    						activeArenaList.remove(arena);
		    						arena.setJoinReady(false);
		    						arena.setStartReady(false);
		    						player.sendMessage(ChatColor.GRAY + "You have successfully deactivated the arena '" + arena.getName() + ".");
								}
		    					else
		    					{
		    						player.sendMessage(ChatColor.GRAY + "This arena is not active.");
		    					}
		    				}
		    				else
				    		{
		    					player.sendMessage(ChatColor.GRAY + "You have to refresh the arena before deactivating it.");
						   		player.sendMessage(ChatColor.GRAY + "Command: /ls refresh");
				    		}
						}
	    				else if(args.length == 2)
	    				{
	    					if(getArena(args[1]) != null)
	    					{
			    				if(getArena(args[1]).getJoinReady() && getArena(args[1]).getStartReady())
			    				{
			    					if(activeArenaList.contains(getArena(args[1])))
									{
			    						activeArenaList.remove(getArena(args[1]));
			    						getArena(args[1]).setJoinReady(false);
			    						getArena(args[1]).setStartReady(false);
			    						player.sendMessage(ChatColor.GRAY + "You have successfully deactivated the arena '" + getArena(args[1]).getName() + "'.");
									}
			    					else
			    					{
			    						player.sendMessage(ChatColor.GRAY + "This arena is not active.");
			    					}
			    				}
	    						else
					    		{
			    					player.sendMessage(ChatColor.GRAY + "You have to refresh the arena before deactivating it.");
							   		player.sendMessage(ChatColor.GRAY + "Command: /ls refresh");
					    		}
	    					}
	    					else
	    					{
	    						player.sendMessage(ChatColor.GRAY + "Could not find an arena with this name, please check the list.");
	    		    			player.sendMessage(ChatColor.GRAY + "Command: /ls list");
	    					}
	    				}
		    			else
	    				{
	    					player.sendMessage(ChatColor.GRAY + "Sorry, please try again.");
			    			player.sendMessage(ChatColor.GRAY + "Command: /ls deactivate <arena name>");
	    				}
					}
					else if (args[0].equalsIgnoreCase("edit") && permManager.checkPermissions(player, "creator")) 
					{//selects arena the player wants to work with
						if(arenaList.size() == 0)
						{
							player.sendMessage(ChatColor.GRAY + "You need to create an arena to use this.");
			    			player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
							return true;
						}
	    				// Only the exact form "edit name" is accepted; any other word count gets
	    				// the usage text.
	    				if(args.length == 2)
	    				{
	    					if(getArena(args[1]) != null)
							{
	    						if(arenaToEdit.containsKey(player))
	    						{
	    							arenaToEdit.remove(player);
	    						}
	    						// Each player has at most one selected arena; a new edit replaces
	    						// the old entry.
	    						arenaToEdit.put(player, getArena(args[1]));
	    						player.sendMessage(ChatColor.GRAY + "You set focus on arena '" + args[1] + "'.");
							}
	    					else
	    					{
	    						player.sendMessage(ChatColor.GRAY + "Could not find an arena with this name, please check the list.");
	    		    			player.sendMessage(ChatColor.GRAY + "Command: /ls list");
	    					}
	    				}
	    				else
						{
							player.sendMessage(ChatColor.GRAY + "Sorry, please try again.");
			    			player.sendMessage(ChatColor.GRAY + "Command: /ls edit [arena name]");
						}
					}
					else if (args[0].equalsIgnoreCase("info")&& permManager.checkPermissions(player, "play")) 
					{//shows info messages to player
						// Info, like Help, receives the full argument array.
						Info info = new Info(player, args);
						info.Exe();
					}
					else if ((permManager.checkPermissions(player, "play")) && (args[0].equalsIgnoreCase("w") || args[0].equalsIgnoreCase("waterboy") || args[0].equalsIgnoreCase("t") || args[0].equalsIgnoreCase("toolboy") || args[0].equalsIgnoreCase("l") || args[0].equalsIgnoreCase("lazuliboy") || args[0].equalsIgnoreCase("tnt") || args[0].equalsIgnoreCase("tntboy"))) 
					{//This works only in fastest game, the player selects here which character he wants to play
						// The arena here is the one the player is playing in, not the selected
						// one; if several hold the player, the last one in arenaList wins.
						arena = null;
						for(Arena a : arenaList)
						{
							if(a.getPlayers().contains(player)) arena = a;
						}
						if(arena == null)
						{
							player.sendMessage(ChatColor.GRAY + "You have to select an arena to use this command.");
							player.sendMessage(ChatColor.GRAY + "Command: /ls edit [arena name]");
							return true;
						}
	    				// A character can be chosen only when canChoose allows it, the game has
	    				// started (startReady false) and the mode is "fastest"; otherwise nothing
	    				// is sent.
	    				if(arena.canChoose(player) && !arena.getStartReady() && arena.getGameMode().equals("fastest"))
						{
							if (args[0].equalsIgnoreCase("waterboy") || args[0].equalsIgnoreCase("w")) 
							{
								// Each character is a repeating task with a 500-tick first delay;
								// at 20 ticks per second that is 25 seconds, then every 900 ticks
								// (45 s) for Waterboy and Toolboy or 600 ticks (30 s) for
								// Lazuliboy and TNTboy. These tasks end only when all plugin tasks
								// are cancelled.
								this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Waterboy(player, arena), 500, 900);	
								arena.setPlayerType(player, "w");
								player.sendMessage(ChatColor.GRAY + "You chose: " + ChatColor.AQUA + "Waterboy");
							}
							if (args[0].equalsIgnoreCase("toolboy") || args[0].equalsIgnoreCase("t")) 
							{
								this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Toolboy(player, arena), 500, 900);	
								arena.setPlayerType(player, "t");
								player.sendMessage(ChatColor.GRAY + "You chose: " + ChatColor.DARK_GRAY + "Toolboy");
							}
							if (args[0].equalsIgnoreCase("lazuliboy") || args[0].equalsIgnoreCase("l")) 
							{
								this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Lazuliboy(player, arena), 500, 600);
								arena.setPlayerType(player, "l");
								player.sendMessage(ChatColor.GRAY + "You chose: " + ChatColor.BLUE + "Lazuliboy");
							}
							if (args[0].equalsIgnoreCase("tntboy") || args[0].equalsIgnoreCase("tnt")) 
							{
								this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new TNTboy(player, arena), 500, 600);
								arena.setPlayerType(player, "tnt");
								player.sendMessage(ChatColor.GRAY + "You chose: " + ChatColor.YELLOW + "TNTboy");
							}
						}
					}
					else if (args[0].equalsIgnoreCase("check") && permManager.checkPermissions(player, "host")) 
					{//Checks whether the ground is OK
						if(arenaList.size() == 0)
						{
							player.sendMessage(ChatColor.GRAY + "You need to create an arena to use this.");
			    			player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
							return true;
						}
	    				if(arena == null)
						{
							player.sendMessage(ChatColor.GRAY + "You have to select an arena to use this command.");
							player.sendMessage(ChatColor.GRAY + "Command: /ls edit [arena name]");
							return true;
						}
						// This form passes the player; the start fastest branch calls the version
						// with no argument.
						arena.getFct().Check_Underground(player);
					}
					else if (args[0].equalsIgnoreCase("remove") && permManager.checkPermissions(player, "host")) 
					{//removes lava in area
						if(arenaList.size() == 0)
						{
							player.sendMessage(ChatColor.GRAY + "You need to create an arena to use this.");
			    			player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
							return true;
						}
	    				if(arena == null)
						{
							player.sendMessage(ChatColor.GRAY + "You have to select an arena to use this command.");
							player.sendMessage(ChatColor.GRAY + "Command: /ls edit [arena name]");
							return true;
						}
	    				// Lava is removed only while the arena has not been started; otherwise
	    				// nothing is sent.
	    				if(arena.getStartReady())
	    				{
	    					arena.getFct().Remove_Lava();
	    					player.sendMessage(ChatColor.GREEN + "Removed all lava.");
	    				}
					}
					else if (args[0].equalsIgnoreCase("stop") && permManager.checkPermissions(player, "host")) 
					{//stops game
						// This cancels every task of the plugin, so games in all arenas stop, not
						// only the selected one; no arena flag or player list is changed.
						getServer().getScheduler().cancelTasks(this);
					}
					else if (args[0].equalsIgnoreCase("reset") && permManager.checkPermissions(player, "creator")) 
					{//resets the chosen arena
						if(arenaList.size() == 0)
						{
							player.sendMessage(ChatColor.GRAY + "You need to create an arena to use this.");
			    			player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
							return true;
						}
	    				if(arena == null)
						{
							player.sendMessage(ChatColor.GRAY + "You have to select an arena to use this command.");
							player.sendMessage(ChatColor.GRAY + "Command: /ls edit [arena name]");
							return true;
						}
						// Tasks are cancelled before players are restored, so no running mode acts
						// on the arena while it is taken apart.
						getServer().getScheduler().cancelTasks(this);
						arena.setBlockTP(false);
						arena.getVolumeBorderFile().Reset_Volume_Border(player);
						
						if(arena.getInLobby().size() > 0)
						{
							// The index loops do not change the lists; each list is cleared only
							// after all its players are restored.
							for(int i = 0; i < arena.getInLobby().size(); i++)
							{
								arena.getFct().RestorePlayerLocation(arena.getInLobby().get(i));
								arena.getFct().RestorePlayerInventory(arena.getInLobby().get(i));
							}
							arena.clearLobby();
						}
						if(arena.getPlayers().size() > 0)
						{
							for(int i = 0; i < arena.getPlayers().size(); i++)
							{
								arena.getFct().RestorePlayerLocation(arena.getPlayers().get(i));
								arena.getFct().RestorePlayerInventory(arena.getPlayers().get(i));
							}
							arena.clearPlayers();
						}
	    				if(activeArenaList.contains(arena))
	    				{
	    					activeArenaList.remove(arena);
						}
						// After this the arena can no longer be found by name, and its border and
						// volume files are deleted.
						arenaList.remove(arena);
						arena.getVolumeBorderFile().delete();
						arena.getVolumeFile().delete();
						// The loop runs over a copy of the key set, so removing entries from
						// arenaToEdit inside it does not throw ConcurrentModificationException;
						// the != test compares references, so only players who selected this exact
						// arena lose their selection.
						for(Player p : new ArrayList<Player>(arenaToEdit.keySet()))
						{
							if(arenaToEdit.get(p) != arena) continue;
							p.sendMessage(ChatColor.GRAY + "The arena you have selected got resetted, please choose a new one.");
							arenaToEdit.remove(p);
						}
						player.sendMessage(ChatColor.GRAY + "You reseted the area.");
						return true;
					}
	    			else if (args[0].equalsIgnoreCase("refresh") && permManager.checkPermissions(player, "host")) 
					{//refreshes the arena so it can be joined and started again
	    				if(arenaList.size() == 0)
						{
							player.sendMessage(ChatColor.GRAY + "You need to create an arena to use this.");
			    			player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
							return true;
						}
	    				if(arena == null)
						{
							player.sendMessage(ChatColor.GRAY + "You have to select an arena to use this command.");
							player.sendMessage(ChatColor.GRAY + "Command: /ls edit [arena name]");
							return true;
						}
	    				// All plugin tasks are cancelled, as in stop, and both ready flags are set
	    				// so the arena can be joined and started again.
	    				getServer().getScheduler().cancelTasks(this);
	    				arena.setBlockTP(false);
	    				arena.setJoinReady(true);
	    				arena.setStartReady(true);
	    				for(Player p : arena.getPlayers())
	    				{
	    					arena.getFct().RestorePlayerLocation(p);
	    					arena.getFct().RestorePlayerInventory(p);
	    				}
	    				// The lists are cleared after the restore loop, so the loop never changes
	    				// the list it walks.
	    				arena.clearPlayers();
	    				arena.clearLobby();
	    				arena.clearJoinLater();
	    				// The volume is reset last, after every player has been moved back out.
	    				arena.getVolumeFile().Reset_Volume(player);
	    				player.sendMessage(ChatColor.GRAY + "You refreshed the area.");
					}
					else if ((args[0].equalsIgnoreCase("start") || args[0].equalsIgnoreCase("go")) && permManager.checkPermissions(player, "host")) 
					{//starts the arena
						if(arenaList.size() == 0)
						{
							player.sendMessage(ChatColor.GRAY + "You need to create an arena to use this.");
			    			player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
							return true;
						}
	    				if(arena == null)
						{
							player.sendMessage(ChatColor.GRAY + "You have to select an arena to use this command.");
							player.sendMessage(ChatColor.GRAY + "Command: /ls edit [arena name]");
							return true;
						}
	    				// A start needs the ready flag and at least one player; setting startReady
	    				// false in each branch blocks a second start until refresh.
	    				if(arena.getStartReady())
	    				{
		    				if(arena.getPlayers().size() > 0)
		    				{
			    				if(args.length < 2)
			    				{
			    					player.sendMessage(ChatColor.GRAY + "Sorry, please try again.");
			    					player.sendMessage(ChatColor.GRAY + "Command: /ls start [game mode]");
			    				}
			    				else if(args[1].equalsIgnoreCase("normal"))
			    				{
			    					if(args.length > 2)
			    					{
			    						try
			    						{
			    							// The delay is parsed before any state changes, so an
			    							// invalid number returns with the arena still
			    							// startable.
			    							Delay_Time = Integer.valueOf(args[2]);
			    						}
			    						catch(NumberFormatException e)
			    						{
			    							player.sendMessage(ChatColor.GRAY + "Sorry, please try again.");
			    							player.sendMessage(ChatColor.GRAY + "Command: /ls start normal <delay time>");
			    							return true;
			    						}
			    					}
			    					else
			    					{
			    						Delay_Time = 0;
			    					}
			    					arena.setStartReady(false);
			    					arena.setGameMode("normal");
			    					// Every scheduled mode waits 400 ticks (20 seconds) and then
			    					// runs every 18 ticks (0.9 seconds).
			    					this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Normal(arena.getFct(), this, arena, Air_To_Lava, Difficulty, player), 400, 18);
			    				}
			    				else if(args[1].equalsIgnoreCase("fastest"))
			    				{
			    					arena.setStartReady(false);
			    					arena.setGameMode("fastest");
			    					// For fastest, lava is removed first whenever
			    					// Check_Underground() returns true.
			    					if(arena.getFct().Check_Underground())
		    						{
		    							arena.getFct().Remove_Lava();
		    						}
			    					this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Fastest(arena.getFct(), this, arena, Air_To_Lava, Difficulty, player), 400, 18);
			    				}
			    				else if(args[1].equalsIgnoreCase("strongest"))
			    				{
			    					// Strongest, push and spleef need at least two players; a
			    					// refused start leaves startReady true.
			    					if(arena.getPlayers().size() >= 2)
		    						{
				    					if(args.length > 2)
				    					{
				    						try
				    						{
				    							Delay_Time = Integer.valueOf(args[2]);
				    						}
				    						catch(NumberFormatException e)
				    						{
				    							player.sendMessage(ChatColor.GRAY + "Sorry, please try again.");
				    							player.sendMessage(ChatColor.GRAY + "Command: /ls start strongest <delay time>");
				    							return true;
				    						}
				    					}
				    					else
				    					{
				    						Delay_Time = 0;
				    					}
			    						arena.setStartReady(false);
				    					arena.setGameMode("strongest");
				    					this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Strongest(arena.getFct(), this, arena, Air_To_Lava, Difficulty, player), 400, 18);
		    						}
		    						else
		    						{
		    							player.sendMessage(ChatColor.GRAY + "You need at least 2 players for this game mode.");
		    						}
			    				}
			    				else if(args[1].equalsIgnoreCase("agilest"))
			    				{
		    						arena.setStartReady(false);
			    					arena.setGameMode("agilest");
			    					this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Agilest(arena.getFct(), this, arena, Difficulty, player), 400, 18);
			    				}
			    				else if(args[1].equalsIgnoreCase("push"))
			    				{
			    					// Push needs a length from 30 to 50 inclusive, spleef one from
			    					// 10 to 60; this method only constructs these two and
			    					// schedules nothing for them.
			    					if(arena.getLength() >= 30 && arena.getLength() <= 50)
				    				{
			    						if(arena.getPlayers().size() >= 2)
			    						{
				    						arena.setStartReady(false);
					    					arena.setGameMode("push");
					    					new Push(arena.getFct(), this, arena, Difficulty);
			    						}
			    						else
			    						{
			    							player.sendMessage(ChatColor.GRAY + "You need at least 2 players for this game mode.");
			    						}
				    				}
				    				else
				    				{
				    					player.sendMessage(ChatColor.YELLOW + "You need a area length of 30 - 50 for this game mode...");
										player.sendMessage(ChatColor.YELLOW + "(depending on player amount)");
										player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
				    				}
			    				}
		    					else if(args[1].equalsIgnoreCase("spleef"))
		    					{
		    						if(arena.getLength() >= 10 && arena.getLength() <= 60)
		    						{
		    							if(arena.getPlayers().size() >= 2)
			    						{
			    							arena.setStartReady(false);
					    					arena.setGameMode("spleef");
					    					new Spleef(arena.getFct(), this, arena);
			    						}
			    						else
			    						{
			    							player.sendMessage(ChatColor.GRAY + "You need at least 2 players for this game mode.");
			    						}
		    						}
		    						else
		    						{
		    							player.sendMessage("");
		    							player.sendMessage(ChatColor.YELLOW + "You need a area length of 10 - 60 for this game mode...");
										player.sendMessage(ChatColor.YELLOW + "(depending on player amount)");
										player.sendMessage(ChatColor.GRAY + "Command: /ls area [height] [length] [arena name]");
		    						}
		    					}
		    				}
		    				else
		    				{
		    					player.sendMessage(ChatColor.GRAY + "Not enough players...");
		    				}
	    				}
					}
					else if(args[0].equalsIgnoreCase("spout") && permManager.checkPermissions(player, "host")) 
					{//opens the spout GUI if spout is available
						// useSpout off and Spout not linked get different messages.
						if(this.useSpout)
						{
							if(spoutMan != null)
							{
								spoutMan.openSpoutWindows(player);
							}
							else
							{
								player.sendMessage(ChatColor.GRAY + "Sorry, Spout could not be found.");	
							}
						}
						else
						{
							player.sendMessage(ChatColor.GRAY + "Sorry, Spout is not activated on this server.");
						}
					}
					else if(args[0].equalsIgnoreCase("accept") && permManager.checkPermissions(player, "play")) 
					{//pays and adds player to game if he is in an arena
						// removeMoney returns true when economy is off, so the player is then
						// added as paid without being charged; with economy on, a player short of
						// money is not added and gets no message.
						for(Arena a : arenaList)
						{
							if(a.getPlayers().contains(player) || a.getInLobby().contains(player) || a.getJoinLater().contains(player))
		    				{
								if(removeMoney(player, a, a.getPayToPlay()))
								{
									a.addPlayerPayToPlay(player);
								}
		    				}
						}
	    				return true;
					}
					else if(args[0].equalsIgnoreCase("deny") && permManager.checkPermissions(player, "play")) {//removes player from game if he is in an arena
						// Only the first arena holding the player is left: its location and
						// inventory are restored and the method returns at once.
						for(Arena a : arenaList)
						{
							if(a.getPlayers().contains(player) || a.getInLobby().contains(player) || a.getJoinLater().contains(player))
		    				{
								if(a.getPlayers().contains(player))
								{
									a.removePlayer(player);
								}
								if(a.getInLobby().contains(player))
								{
									a.removeInLobby(player);
								}
								if(a.getJoinLater().contains(player))
								{
									a.removeJoinLater(player);
								}
	    						a.getFct().RestorePlayerLocation(player);
	    						a.getFct().RestorePlayerInventory(player);
		    					return true;
		    				}
						}
	    				return true;
					}
					else if(args[0].equalsIgnoreCase("setpaytoplay") && permManager.checkPermissions(player, "host")) 
					{//sets the price for the game
						if(arena == null)
						{
							player.sendMessage(ChatColor.GRAY + "You have to select an arena to use this command.");
							player.sendMessage(ChatColor.GRAY + "Command: /ls edit [arena name]");
							return true;
						}
	    				// The amount stays 0 when the third word is missing or not a number, and 0
	    				// is refused below.
	    				int amount = 0;
	    				try
	    				{
	    					if(args.length > 2) amount = Integer.parseInt(args[2]);
	    				}
	    				catch(NumberFormatException e)
	    				{
	    					// not a number: an invalid amount, told below
	    				}
	    				// The mode word is only checked against push, spleef and strongest, not
	    				// against the arena's game mode; any nonzero integer, negative ones too,
	    				// is stored as the price.
	    				if(args.length > 2 && (args[1].equalsIgnoreCase("push") || args[1].equalsIgnoreCase("spleef") || args[1].equalsIgnoreCase("strongest")) && amount != 0)
	    				{
	    					arena.setPayToPlay(amount);
	    					arena.sendPlayersPay();
	    					player.sendMessage(ChatColor.YELLOW + "Successfully set 'PayToPlay' for the slected arena!");
	    				}
	    				else
	    				{
	    					player.sendMessage(ChatColor.YELLOW + "The actual game mode doesn't support 'PayToPlay' or you entered an invalid amount!");
	    				}
					}
					else if(args[0].equalsIgnoreCase("kick") && permManager.checkPermissions(player, "creator")) 
					{//kicks a player from an arena
		    			if(arena == null)
		    			{
		    				player.sendMessage(ChatColor.GRAY + "You have to select an arena to use this command.");
		    				player.sendMessage(ChatColor.GRAY + "Command: /ls edit [arena name]");
		    				return true;
		    			}
						
						// Exactly "kick name" is required.
						if(args.length != 2)
						{
							player.sendMessage(ChatColor.YELLOW + "Too less/many arguements!");
							return true;
						}
						// getPlayer looks only at online players and returns null when none
						// matches.
						Player p = getServer().getPlayer(args[1]);
						
						if(p == null)
						{
							player.sendMessage(ChatColor.YELLOW + "Invalid player name!");
							return true;
						}
	    				// The kicked player is removed from each list of the selected arena and
	    				// restored there; the kicked player gets no message.
	    				if(arena.getPlayers().contains(p) || arena.getInLobby().contains(p) || arena.getJoinLater().contains(p))
			    		{
	    					if(arena.getPlayers().contains(p))
							  {
								  arena.removePlayer(p);
							  }
							  if(arena.getInLobby().contains(p))
							  {
								  arena.removeInLobby(p);
							  }
							  if(arena.getJoinLater().contains(p))
							  {
								  arena.removeJoinLater(p);
							  }
			    			  arena.getFct().RestorePlayerLocation(p);
			    			  arena.getFct().RestorePlayerInventory(p);
			    		}
	    				else
	    				{
	    					player.sendMessage(ChatColor.YELLOW + "The player you want to kick is not a member of this game!");
	    				}
					}
	            	// Every subcommand that reaches here, matched or not, counts as handled.
	            	return true;
	            }
	    	}
	    	
	    }
		return false;
	}
	
	/**
	 * Null unless economy or Spout was in use when the plugin was enabled.
	 */
	public static Server getBukkitServer() 
	{
		return Server;
	}
	
	public static Management getSpout()
	{
		return spoutMan;
	}
	
	public boolean checkSpout()
	{
		if(spoutMan != null)
		{
			return true;
		}
		return false;
	}

	public void addMoney(Player player, Arena arena, double amount) 
	{
		// Without economy enabled or a payment method hooked, nothing is paid and no message is
		// sent.
		if(this.useEconomy && Methods.hasMethod())
		{
			// An account is created first, so getAccount below finds one.
			if(!Methods.getMethod().hasAccount(player.getName()))
			{
				Methods.getMethod().createAccount(player.getName());
			}
			Methods.getMethod().getAccount(player.getName()).add(amount);
			player.sendMessage(ChatColor.GRAY + "You earned " + ChatColor.GRAY + Methods.getMethod().format(amount));
		}
	}
	
	/**
	 * Returns false only when economy is active and the balance is too low, and then subtracts
	 * nothing; when economy is off it returns true without charging, so callers treat that as
	 * paid. For example, a balance of 5 against an amount of 10 gives false.
	 */
	public boolean removeMoney(Player player, Arena arena, double amount) 
	{
		if(this.useEconomy && Methods.hasMethod())
		{
			if(!Methods.getMethod().hasAccount(player.getName()))
			{
				Methods.getMethod().createAccount(player.getName());
			}
			if(!Methods.getMethod().getAccount(player.getName()).hasEnough(amount))
			{
				return false;
			}
			Methods.getMethod().getAccount(player.getName()).subtract(amount);
			player.sendMessage(ChatColor.GRAY + "You lost " + ChatColor.GRAY + Methods.getMethod().format(amount));
		}
		return true;
	}
	
	/**
	 * A linear, case-sensitive scan that returns the first arena whose name matches exactly, or
	 * null when none does.
	 */
	public static Arena getArena(String name)
	{
		for(int x = 0; x < arenaList.size(); x++)
		{
			if(arenaList.get(x).getName().equals(name))
			{
				return arenaList.get(x);
			}
		}
		return null;
	}
		
	/**
	 * Null when the player has no selection, for example before any edit or after the selected
	 * arena was reset.
	 */
	public static Arena getArenaToEdit(Player player)
	{
		return arenaToEdit.get(player);
	}
}
