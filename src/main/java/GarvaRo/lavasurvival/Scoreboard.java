/*
 * Counts wins per player name and keeps them in a file of name-score lines. Add_Score reads the
 * file into the map, raises the winner's count by one and writes the whole map back. The map is
 * static, so every Scoreboard shares it.
 */
package GarvaRo.lavasurvival;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Scoreboard {
	
	File file;
	String filename;
	Player player;
	
	int BorderHeight;
	
	/**
	 * Shared by all instances. Entries read from the file overwrite keys of the same name, but
	 * keys absent from the file stay.
	 */
	public static HashMap<String, Integer> scores = new HashMap<String, Integer>();
	
	/**
	 * Creating an empty file up front lets Load_Scores open it without a missing-file error; a
	 * failure to create is only printed.
	 */
	public Scoreboard(String filename) {
		this.file = new File(filename);
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
        		e.printStackTrace();
			}
		}
    }
	
	public HashMap<String, Integer> Get_Scores() {
		return scores;
	}
	
	public void Add_Score(Player player) {
		this.player = player;
		// Loading first merges counts saved earlier, so a name at 3 in the file becomes 4 rather
		// than 1.
		Load_Scores();
		String pn = player.getName();
		if(scores.containsKey(pn)) { 
			scores.put(pn, scores.get(pn) + 1);
		}
		else {
			scores.put(pn, 1);
		}
		Save_Scores();
	}
    
    /**
     * Writes one "name-score" line per entry and truncates the file, so the file always mirrors
     * the map. The error messages go to the player field, the winner Add_Score was given.
     */
    public void Save_Scores() {
        BufferedWriter out = null;
        try {
        	out = new BufferedWriter(new FileWriter(file));
        	Iterator<String> iterator = scores.keySet().iterator();  
        	while (iterator.hasNext()) {  
        		String Hash_Line = iterator.next();  
        		int playerscore = scores.get(Hash_Line);
        		String line = Hash_Line + "-" + playerscore;
        		out.write(line);
        		out.newLine();
       		}
        } 
        catch (IOException e) {
        	player.sendMessage(ChatColor.RED + "Failed to save the Scores.");
        	e.printStackTrace();      	
        } 
        finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } 
            catch (IOException e) {
            	player.sendMessage(ChatColor.RED + "Failed to close the file writer.");
           		e.printStackTrace();
           	}
        }
    }
	
    public void Load_Scores() {
    	// The non-null start value lets the loop make its first read; the loop ends once readLine
    	// returns null at end of file.
    	String line = "bla";
    	BufferedReader in = null;
    	try {
    		in = new BufferedReader(new FileReader(file));
    		while (line != null) {
    			line = in.readLine();
    			if(line != null && line != "bla" ) {
    				String[] split = line.split("-");
    				// A line such as p-3 splits into key p and score 3.
    				scores.put(split[0], Integer.valueOf(split[1]));
    			}
    		}
    	} 
    	catch (NumberFormatException e) {
    		e.printStackTrace();
    	} 
    	catch (IOException e) {
    		player.sendMessage(ChatColor.RED + "Failed to reset the Scores.");
       		e.printStackTrace();
       	} 
    	finally {
    		try {
    			if (in != null) {
    				in.close();
    			}
    	    } 
    		catch (IOException e1) {
    			player.sendMessage(ChatColor.RED + "Failed to close the file reader.");
    	   		e1.printStackTrace();
    		}
    	}
    }
}
