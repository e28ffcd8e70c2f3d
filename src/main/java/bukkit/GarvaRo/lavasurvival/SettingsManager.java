/*
 * Loads plugin options from a properties file into fields on the plugin and static fields on
 * LavaSurvival, and keeps the arena list in a YAML file. loadArenaList reads each top-level YAML
 * key as an arena section, builds Arena objects into the static LavaSurvival.arenaList, then marks
 * those named in the activeArenas entry as active, join-ready and start-ready. saveArenaList
 * rebuilds the YAML from arenaList and activeArenaList and writes it to the file that
 * loadArenaList chose, so loading must happen before saving.
 */
package bukkit.GarvaRo.lavasurvival;

import GarvaRo.lavasurvival.Arena;
import GarvaRo.lavasurvival.PropertiesFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class SettingsManager {

	LavaSurvival plugin = null;
    /**
     * Static, so the loaded properties are shared by every SettingsManager; assigned anew on each
     * loadSettings call.
     */
    static PropertiesFile LavaConfig;
    protected YamlConfiguration arenaConfig;
    protected File arenaFile;

    
    public SettingsManager(LavaSurvival instance) {
        this.plugin = instance;
    }

    public void loadSettings() 
    {
    	plugin.getDataFolder().mkdir();
        LavaConfig = new PropertiesFile(plugin.getDataFolder().getPath() + "/LavaSurvival.txt");
        try 
        {
        	// Each key found overrides the current value and absent keys leave it untouched; an
        	// IOException writes the default settings, and values parsed before the failure are
        	// kept.
        	LavaConfig.load();
        	if (LavaConfig.containsKey("Use_Spout"))
        		plugin.useSpout = Boolean.parseBoolean(LavaConfig.props.getProperty("Use_Spout"));
            if (LavaConfig.containsKey("Use_Economy"))
            	plugin.useEconomy = Boolean.parseBoolean(LavaConfig.props.getProperty("Use_Economy"));
            if (LavaConfig.containsKey("Border_TypID"))
            	LavaSurvival.Border_Typ = Integer.parseInt(LavaConfig.props.getProperty("Border_TypID"));
            if (LavaConfig.containsKey("Spleef_Ground_ID"))
            	LavaSurvival.Spleef_Typ = Integer.parseInt(LavaConfig.props.getProperty("Spleef_Ground_ID"));
            if (LavaConfig.containsKey("Air_To_Lava"))
            	LavaSurvival.Air_To_Lava = Boolean.parseBoolean(LavaConfig.props.getProperty("Air_To_Lava"));
            if (LavaConfig.containsKey("Difficulty"))
            	plugin.Difficulty = LavaConfig.props.getProperty("Difficulty");

        } catch (IOException ioe) 
        {
        	LavaConfig.saveDefaultSettings();
        }
    }

	public void loadArenaList() throws FileNotFoundException, IOException, InvalidConfigurationException
    { 
    	
    	plugin.getDataFolder().mkdir();
        // mkdir returns false without error when the folder already exists, so repeated calls are
        // harmless.
        new File (plugin.getDataFolder().getPath() + "/dat").mkdir();
        arenaFile = new File(plugin.getDataFolder().getPath() + "/arenalist.yml");
    	// An empty new file loads with no keys, which leaves the arena list unchanged.
    	if (!arenaFile.exists())
    		arenaFile.createNewFile();
    	
    	arenaConfig = new YamlConfiguration();
    	arenaConfig.load(arenaFile);
    	
    	List<String> templist = new ArrayList<String>();
    	
    	// getKeys(false) returns only top-level keys, so "Arena1.Name" contributes just "Arena1".
    	for (String key : arenaConfig.getKeys(false))
    		templist.add(key);
    	
    	// Drops the activeArenas entry, which holds the active-name string rather than an arena
    	// section.
    	for(int x = 0; x<templist.size(); x++)
    	{
    		if (templist.get(x).contains("."))
    			templist.remove(x);
    		if (templist.get(x).equals("activeArenas"))
    			templist.remove(x);
    	}
	    	
    	for (int x = 0; x<templist.size(); x++)
    	{
    		// Missing numeric fields default to 0, and the world is resolved by its stored name on
    		// the running server.
    		Arena currentArena = new Arena (arenaConfig.getString(templist.get(x)+".Name"), 
    										arenaConfig.getInt(templist.get(x)+".Length",0), 
    										arenaConfig.getInt(templist.get(x)+".Height",0), 
    										arenaConfig.getInt(templist.get(x)+".X",0), 
    										arenaConfig.getInt(templist.get(x)+".Y",0), 
    										arenaConfig.getInt(templist.get(x)+".Z",0),
    										plugin.getServer().getWorld(arenaConfig.getString(templist.get(x)+".World")),
    										plugin);
    		// arenaList is not cleared first, so each call appends to whatever it already holds.
    		LavaSurvival.arenaList.add(currentArena);
    		
    	}
    	
        // Active arenas are stored as a single ", "-separated list of names
        if (!"none".equals(arenaConfig.getString("activeArenas", "none")))
        {
	        ArrayList<String> activeArenas = new ArrayList<String>();
	        // "A, B" splits into ["A", "B"], while a single name such as "A" is added whole.
	        if (arenaConfig.getString("activeArenas").contains(", "))
	        {
	        	String[] temp = arenaConfig.getString("activeArenas").split (", ");
		        for (String str : temp)
		        	activeArenas.add(str);
	        }
	        else
	        	activeArenas.add(arenaConfig.getString("activeArenas"));
	        
	        if (activeArenas.size() == 0)
	        	return;
	       
	       
	        for (int x = 0; x<LavaSurvival.arenaList.size(); x++)
	        {
	        	for (int x2 = 0; x2<activeArenas.size(); x2++)
	        	{
	        		// Arenas are matched by name, and the contains check keeps an arena from
	        		// entering activeArenaList twice.
	        		if (LavaSurvival.arenaList.get(x).getName().equals(activeArenas.get(x2)) && !LavaSurvival.activeArenaList.contains(LavaSurvival.arenaList.get(x)))
	        		{
	        			LavaSurvival.activeArenaList.add(LavaSurvival.arenaList.get(x));
	        			LavaSurvival.arenaList.get(x).setJoinReady(true);
	        			LavaSurvival.arenaList.get(x).setStartReady(true);
	        		}
	        	}
	        }
        }
    }
    
    public void saveArenaList() throws IOException
    {
        // A fresh configuration means arenas no longer in arenaList are not carried over into the
        // saved file.
        arenaConfig = new YamlConfiguration();
        
        if (LavaSurvival.activeArenaList.size() != 0)
        {
	        String str = "";
	        // Names "A" and "B" join to "A, B", the same separator that loadArenaList splits on.
	        for (int x = 0; x<LavaSurvival.activeArenaList.size(); x++)
	        {
	        	if (x != 0)
	        		str = str + ", " + LavaSurvival.activeArenaList.get(x).getName();
	        	else 
	        		str = str + LavaSurvival.activeArenaList.get(x).getName();
	        }
	        arenaConfig.set("activeArenas" , str);
        }
        else
        	arenaConfig.set("activeArenas", "none");
      
        
    	for (int x = 0; x<LavaSurvival.arenaList.size(); x++)
    	{
    		Arena a = LavaSurvival.arenaList.get(x);
    		
	    	arenaConfig.set(a.getName()+".Name", a.getName());
	    	arenaConfig.set(a.getName()+".X", a.getX());
	    	arenaConfig.set(a.getName()+".Y", a.getY());
	    	arenaConfig.set(a.getName()+".Z", a.getZ());
	    	arenaConfig.set(a.getName()+".Height", a.getHeight());
	    	arenaConfig.set(a.getName()+".Length", a.getLength());	

	    	// Only the world's name is stored, and loadArenaList looks the world up by it.
	    	arenaConfig.set(a.getName()+".World", a.getWorld().getName());

    	}
    	
    	arenaConfig.save(arenaFile);
    }
}
