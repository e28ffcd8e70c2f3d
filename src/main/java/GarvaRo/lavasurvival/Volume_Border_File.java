/*
 * Snapshots square block volumes of a Bukkit world into a text file, one numeric block type id per
 * line, and later writes those ids back to restore the area. Draw_Border first records the volume
 * around a square area and then walls it in with a chosen block type, and Reset_Volume_Border
 * replays that record. Save_Volume and Reset_Volume handle a shifted, lower volume with the same
 * four-line header. The Push, Spleef, TDM and DM pairs store header-less volumes, and their
 * restore methods must be given the same coordinates used to save. All methods share one file and
 * each save overwrites it, so one object holds one snapshot at a time.
 */
package GarvaRo.lavasurvival;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Every restore must read ids in exactly the order its matching save wrote them: height from top
 * to bottom outermost, then X ascending, then Z ascending innermost, one line per block.
 */
public class Volume_Border_File {
	/**
	 * An object of this class can save a area as a border in a field and
	 * also it can reset a field to normal.
	 * It is able to delete the file of the field, to check if it exists
	 * and to give back the required informations.
	 */
	File file;
	String filename;
	/**
	 * Set only by Draw_Border; the Push, Spleef, TDM and DM methods receive a World instead of a
	 * player and send their error messages only when this is not null.
	 */
	Player player;
	/**
	 * Height of the last wall drawn by Draw_Border; restore methods take the height from the file
	 * header or from their arguments instead.
	 */
	int BorderHeight;


	public Volume_Border_File(String filename){
		/**
		 * Initialise the file. If it does not exist, it will be created (if possible).
		 */
		file = new File(filename);
		// The constructor creates an empty file, so exists() stays false until a save writes
		// content.
		if(!file.exists()){
			try {
				// If creation fails the stack trace is printed and the object is still built; a
				// later save can still create the file, because FileWriter creates a missing file.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void Draw_Border(Player player,int X_Here, int Z_Here, int BorderHeight, int AreaLength, int Border_Typ) {
		/**
		 * Save the block fields which are under the border and
		 * draws a border at positions where you are standing.
		 * You can choose which block is at this borders.
		 * The border always begins north west of you.
		 */
		this.player = player;
		this.BorderHeight = BorderHeight;
		// Saving must come before drawing, otherwise the snapshot would record the new wall blocks
		// instead of what they replaced.
		Save_Volume_Border(player, X_Here, Z_Here, BorderHeight, AreaLength, file);
		// Walls reach from BorderHeight down to Y = 2; layer 1 and below are left as they were.
		for(int i = BorderHeight; i > 1; i--){
		    // The four loops cover the ring X_Here-3..X_Here+AreaLength-2 by
		    // Z_Here-2..Z_Here+AreaLength-1 once per block: north takes the full width with both
		    // corners, west and east start one row south of it, and south fills only between them.
		    // Example: X_Here=10, Z_Here=20, AreaLength=5 gives X 7..13 and Z 18..24, a 7 by 7
		    // ring around a 5 by 5 inside.
		    for(int j = X_Here-3; j<=X_Here-3+AreaLength+1; j++){  															    	//North -
		    	Block bl = player.getWorld().getBlockAt(j,i,Z_Here-2);
		    	bl.setTypeId(Border_Typ);
		    }
		    for(int k = Z_Here-1; k<=Z_Here-2+AreaLength+1; k++){  													         	     //West |
		    	Block bl = player.getWorld().getBlockAt(X_Here-3,i,k);
		    	bl.setTypeId(Border_Typ);
		    }
		    for(int l = Z_Here-1; l<=Z_Here-2+AreaLength+1; l++){  													         	   //East |
		    	Block bl = player.getWorld().getBlockAt(X_Here-3+AreaLength+1,i,l);
		    	bl.setTypeId(Border_Typ);
		    }
		    for(int m = X_Here-2; m<=X_Here-3+AreaLength; m++){  													         	   //South -
		    	Block bl = player.getWorld().getBlockAt(m,i,Z_Here-2+AreaLength+1);
		    	bl.setTypeId(Border_Typ);
		    }
		}
	}
	/**
	 * Reads X_Here, Z_Here, BorderHeight and AreaLength from the file header rather than taking
	 * them as arguments, then walks the same box as Save_Volume_Border, so it restores correctly
	 * only from a file written by that method.
	 */
	public void Reset_Volume_Border(Player player){
		/**
		 * Restores the saved area under a border.
		 */
		BufferedReader in = null;
		try{
			in = new BufferedReader(new FileReader(file));
			int X_Here = Integer.parseInt(in.readLine());
			int Z_Here = Integer.parseInt(in.readLine());
			int BorderHeight = Integer.parseInt(in.readLine());
			int AreaLength = Integer.parseInt(in.readLine());
			// Six layers above the wall top are restored too, matching the saved range of
			// BorderHeight+6 down to 2.
			for(int i = BorderHeight+6; i > 1; i--){
			    for(int j = X_Here-3; j<=X_Here-3+AreaLength+1; j++){
			    	for(int k = Z_Here-2; k<=Z_Here-2+AreaLength+1; k++){
			    		Block bl = player.getWorld().getBlockAt(j,i,k);
			    		// If the file ends early, readLine returns null and parseInt throws
			    		// NumberFormatException, which stops restoring midway; blocks already
			    		// reset keep their restored types.
			    		int Typ = Integer.parseInt(in.readLine());
			    		if(bl.getTypeId() != Typ){
			    			bl.setTypeId(Typ);
			    		}
			    	}
			    }
			}
		}catch(java.lang.NumberFormatException ex){
			// Malformed or short files are only logged; the player gets no message here, unlike
			// the IOException case.
			ex.printStackTrace();
		}catch(IOException e){
			player.sendMessage(ChatColor.RED + "Failed to reset the Border.");
			e.printStackTrace();
		}finally{
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				player.sendMessage(ChatColor.RED + "Failed to close the file reader.");
				e.printStackTrace();
			}
		}
	}
	/**
	 * Uses the same header format, but the box runs from BorderHeight down to 2 over
	 * X_Here-2..X_Here+AreaLength-1 by Z_Here-1..Z_Here+AreaLength, which is the layout
	 * Save_Volume writes; the file must come from Save_Volume, not Save_Volume_Border, whose box
	 * differs in position and height.
	 */
	public void Reset_Volume(Player player){
		/**
		 * This methode works like the Reset_Volume_Border methode.
		 * It only resets the inside of the border, from BorderHeight down.
		 */
		BufferedReader in = null;
		try{
			in = new BufferedReader(new FileReader(file));
			int X_Here = Integer.parseInt(in.readLine());
			int Z_Here = Integer.parseInt(in.readLine());
			int BorderHeight = Integer.parseInt(in.readLine());
			int AreaLength = Integer.parseInt(in.readLine());
			for(int i = BorderHeight; i > 1; i--){
			    // Example: X_Here=10, Z_Here=20, AreaLength=5 gives X 8..14 and Z 19..25, 7 by 7
			    // columns per layer.
			    for(int j = X_Here-2; j<=X_Here-2+AreaLength+1; j++){
			    	for(int k = Z_Here-1; k<=Z_Here-1+AreaLength+1; k++){
			    		Block bl = player.getWorld().getBlockAt(j,i,k);
			    		int Typ = Integer.parseInt(in.readLine());
			    		if(bl.getTypeId() != Typ){
			    			bl.setTypeId(Typ);
			    		}
			    	}
			    }
			}
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
		}catch(IOException e){
			player.sendMessage(ChatColor.RED + "Failed to reset the Border.");
			e.printStackTrace();
		}finally{
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				player.sendMessage(ChatColor.RED + "Failed to close the file reader.");
				e.printStackTrace();
			}
		}
	}
	/**
	 * Overwrites the file with a header of the four arguments followed by (BorderHeight-1) ×
	 * (AreaLength+2)² ids; BorderHeight=10 and AreaLength=5 give 9 × 49 = 441 id lines after the
	 * header.
	 */
	public void Save_Volume(Player player,int X_Here, int Z_Here, int BorderHeight, int AreaLength) {
		/**
		 * This methode works like the Save_Volume_Border methode.
		 * It only saves the inside of the border, from BorderHeight down.
		 */
		BufferedWriter out = null;
		try{
			// FileWriter truncates the file, so any earlier snapshot in it is replaced.
			out = new BufferedWriter(new FileWriter(file));
			out.write(X_Here+"");
			out.newLine();
			out.write(Z_Here+"");
			out.newLine();
			out.write(BorderHeight+"");
			out.newLine();
			out.write(AreaLength+"");
			out.newLine();
			for(int i = BorderHeight; i > 1; i--){
			    for(int j = X_Here-2; j<=X_Here-2+AreaLength+1; j++){
			    	for(int k = Z_Here-1; k<=Z_Here-1+AreaLength+1; k++){
			    		Block bl = player.getWorld().getBlockAt(j,i,k);
			    		out.write(bl.getTypeId()+"");
			    		out.newLine();
			    	}
			    }
			}
		}catch(IOException e){
			player.sendMessage(ChatColor.RED + "Failed to save the Border.");
			e.printStackTrace();
		}finally{
			try {
				if (out != null)
				{
				    out.flush();
				    out.close();
				}
			} catch (IOException ex) {
				player.sendMessage(ChatColor.RED + "Failed to close the file writer.");
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Static so callers can snapshot into any File; Draw_Border passes its own. After the header
	 * it writes (BorderHeight+5) × (AreaLength+2)² ids, e.g. BorderHeight=10 and AreaLength=5 give
	 * 15 layers of 49, 735 lines.
	 */
	public static void Save_Volume_Border(Player player,int X_Here, int Z_Here, int BorderHeight, int AreaLength, File file){
		/**
		 * Saves the field with id's(as saved numbers).
		 * File to save on must be given.
		 */
		BufferedWriter out = null;
		try{
			out = new BufferedWriter(new FileWriter(file));
			out.write(X_Here+"");
			out.newLine();
			out.write(Z_Here+"");
			out.newLine();
			out.write(BorderHeight+"");
			out.newLine();
			out.write(AreaLength+"");
			out.newLine();
			// The range extends six layers above the wall top, so Reset_Volume_Border restores
			// those blocks as well.
			for(int i = BorderHeight + 6; i > 1; i--){
			    for(int j = X_Here-3; j<=X_Here-3+AreaLength+1; j++){
			    	for(int k = Z_Here-2; k<=Z_Here-2+AreaLength+1; k++){
			    		Block bl = player.getWorld().getBlockAt(j,i,k);
			    		out.write(bl.getTypeId()+"");
			    		out.newLine();
			    	}
			    }
			}
		}catch(IOException e){
			player.sendMessage(ChatColor.RED + "Failed to save the Border.");
			e.printStackTrace();
		}finally{
			try {
				if (out != null)
				{
				    out.flush();
				    out.close();
				}
			} catch (IOException ex) {
				player.sendMessage(ChatColor.RED + "Failed to close the file writer.");
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Writes no header, so X(), Z(), B() and A() would read block ids from such a file;
	 * Push_Refresh must be called with the same four arguments to read it back. The footprint is
	 * AreaLength by AreaLength: X_Here-2..X_Here+AreaLength-3 and Z_Here-1..Z_Here+AreaLength-2.
	 */
	public void Push_saveField(World world,int X_Here, int Z_Here, int BorderHeight, int AreaLength){
		/**
		 * Saves a Push field in a file.
		 */
		BufferedWriter out = null;
		try{
			out = new BufferedWriter(new FileWriter(file));
			// The bottom bound is inclusive, so 21 layers are saved: BorderHeight=30 covers Y 30
			// down to 10, giving 21 × AreaLength² lines.
			int y = BorderHeight-20;
			for(int i = BorderHeight; i >= y; i--){
			    for(int j = X_Here-2; j<X_Here-2+AreaLength; j++){
			    	for(int k = Z_Here-1; k<Z_Here-1+AreaLength; k++){
			    		Block blk = world.getBlockAt(j,i,k);
			    		out.write(blk.getTypeId()+"");
			    		out.newLine();
			    	}
			    }
			}
		}catch(IOException e){
			if (player != null) player.sendMessage(ChatColor.RED + "Failed to save the Push Volume.");
			e.printStackTrace();
		}finally{
			try {
				if (out != null)
				{
				    out.flush();
				    out.close();
				}
			} catch (IOException ex) {
				if (player != null) player.sendMessage(ChatColor.RED + "Failed to close the file writer.");
				ex.printStackTrace();
			}
		}
	}
	/**
	 * The box comes from the arguments, not the file; different arguments than at save time would
	 * put the saved ids onto other blocks.
	 */
	public void Push_Refresh(World world,int X_Here, int Z_Here, int BorderHeight, int AreaLength){
		/**
		 * Resets a for Push saved field to its pre-usage.
		 */
		BufferedReader in = null;
		try{
			in = new BufferedReader(new FileReader(file));
			int y = BorderHeight-20;
			for(int i = BorderHeight; i >= y; i--){
			    for(int j = X_Here-2; j<X_Here-2+AreaLength; j++){
			    	for(int k = Z_Here-1; k<Z_Here-1+AreaLength; k++){
			    		Block blk = world.getBlockAt(j,i,k);
			    		// A file shorter than 21 × AreaLength² lines ends in a
			    		// NumberFormatException from parseInt(null), leaving the rest of the
			    		// volume as it is.
			    		int Typ = Integer.parseInt(in.readLine());
			    		if(blk.getTypeId() != Typ){
			    			blk.setTypeId(Typ);
			    		}
			    	}
			    }
			}
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
		}catch(IOException e){
			if (player != null) player.sendMessage(ChatColor.RED + "Failed to reset the Push Volume.");
			e.printStackTrace();
		}finally{
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				if (player != null) player.sendMessage(ChatColor.RED + "Failed to close the file reader.");
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same footprint and header-less format as the Push methods, but only ten layers, BorderHeight
	 * down to BorderHeight-9, so AreaLength=8 gives 10 × 64 = 640 lines.
	 */
	public void Spleef_saveSpleefField(World world,int X_Here, int Z_Here, int BorderHeight, int AreaLength){
		/**
		 * Saves a spleef field in a file.
		 */
		BufferedWriter out = null;
		try{
			out = new BufferedWriter(new FileWriter(file));
			for(int i = BorderHeight; i >= BorderHeight-9; i--){
			    for(int j = X_Here-2; j<X_Here-2+AreaLength; j++){
			    	for(int k = Z_Here-1; k<Z_Here-1+AreaLength; k++){
			    		Block blk = world.getBlockAt(j,i,k);
			    		out.write(blk.getTypeId()+"");
			    		out.newLine();
			    	}
			    }
			}
		}catch(IOException e){
			if (player != null) player.sendMessage(ChatColor.RED + "Failed to save the Spleef Volume.");
			e.printStackTrace();
		}finally{
			try {
				if (out != null)
				{
				    out.flush();
				    out.close();
				}
			} catch (IOException ex) {
				if (player != null) player.sendMessage(ChatColor.RED + "Failed to close the file writer.");
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Must get the same arguments as Spleef_saveSpleefField, since the box is built from them; ids
	 * are applied in height, X, Z order.
	 */
	public void Spleef_Refresh(World world,int X_Here, int Z_Here, int BorderHeight, int AreaLength){
		/**
		 * Resets a for Spleef saved field to its pre-usage.
		 */
		BufferedReader in = null;
		try{
			in = new BufferedReader(new FileReader(file));
			for(int i = BorderHeight; i >= BorderHeight-9; i--){
			    for(int j = X_Here-2; j<X_Here-2+AreaLength; j++){
			    	for(int k = Z_Here-1; k<Z_Here-1+AreaLength; k++){
			    		Block blk = world.getBlockAt(j,i,k);
			    		int Typ = Integer.parseInt(in.readLine());
			    		if(blk.getTypeId() != Typ){
			    			blk.setTypeId(Typ);
			    		}
			    	}
			    }
			}
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
		}catch(IOException e){
			if (player != null) player.sendMessage(ChatColor.RED + "Failed to reset the Spleef Volume.");
			e.printStackTrace();
		}finally{
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				if (player != null) player.sendMessage(ChatColor.RED + "Failed to close the file reader.");
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same range and format as Push_saveField: 21 layers of AreaLength² ids with no header; only
	 * the error text differs.
	 */
	public void TDM_saveField(World world,int X_Here, int Z_Here, int BorderHeight, int AreaLength){
		/**
		 * Saves a for TDM field in a file.
		 */
		BufferedWriter out = null;
		try{
			out = new BufferedWriter(new FileWriter(file));
			int y = BorderHeight-20;
			for(int i = BorderHeight; i >= y; i--){
			    for(int j = X_Here-2; j<X_Here-2+AreaLength; j++){
			    	for(int k = Z_Here-1; k<Z_Here-1+AreaLength; k++){
			    		Block blk = world.getBlockAt(j,i,k);
			    		out.write(blk.getTypeId()+"");
			    		out.newLine();
			    	}
			    }
			}
		}catch(IOException e){
			if (player != null) player.sendMessage(ChatColor.RED + "Failed to save the TDM Volume.");
			e.printStackTrace();
		}finally{
			try {
				if (out != null)
				{
				    out.flush();
				    out.close();
				}
			} catch (IOException ex) {
				if (player != null) player.sendMessage(ChatColor.RED + "Failed to close the file writer.");
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Mirrors the loops of TDM_saveField; a file saved by Push_saveField or DM_saveField with the
	 * same arguments has the same layout and would be restored the same way.
	 */
	public void TDM_Refresh(World world,int X_Here, int Z_Here, int BorderHeight, int AreaLength){
		/**
		 * Resets a for TDM saved field to its pre-usage.
		 */
		BufferedReader in = null;
		try{
			in = new BufferedReader(new FileReader(file));
			int y = BorderHeight-20;
			for(int i = BorderHeight; i >= y; i--){
			    for(int j = X_Here-2; j<X_Here-2+AreaLength; j++){
			    	for(int k = Z_Here-1; k<Z_Here-1+AreaLength; k++){
			    		Block blk = world.getBlockAt(j,i,k);
			    		int Typ = Integer.parseInt(in.readLine());
			    		if(blk.getTypeId() != Typ){
			    			blk.setTypeId(Typ);
			    		}
			    	}
			    }
			}
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
		}catch(IOException e){
			if (player != null) player.sendMessage(ChatColor.RED + "Failed to reset the TDM Volume.");
			e.printStackTrace();
		}finally{
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				if (player != null) player.sendMessage(ChatColor.RED + "Failed to close the file reader.");
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same 21-layer, header-less layout as the Push and TDM saves.
	 */
	public void DM_saveField(World world,int X_Here, int Z_Here, int BorderHeight, int AreaLength){
		/**
		 * Saves a for DM field in a file.
		 */
		BufferedWriter out = null;
		try{
			out = new BufferedWriter(new FileWriter(file));
			int y = BorderHeight-20;
			for(int i = BorderHeight; i >= y; i--){
			    for(int j = X_Here-2; j<X_Here-2+AreaLength; j++){
			    	for(int k = Z_Here-1; k<Z_Here-1+AreaLength; k++){
			    		Block blk = world.getBlockAt(j,i,k);
			    		out.write(blk.getTypeId()+"");
			    		out.newLine();
			    	}
			    }
			}
		}catch(IOException e){
			if (player != null) player.sendMessage(ChatColor.RED + "Failed to save the DM Volume.");
			e.printStackTrace();
		}finally{
			try {
				if (out != null)
				{
				    out.flush();
				    out.close();
				}
			} catch (IOException ex) {
				if (player != null) player.sendMessage(ChatColor.RED + "Failed to close the file writer.");
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Reads back DM_saveField output; the coordinates come from the arguments, so they must match
	 * the save.
	 */
	public void DM_Refresh(World world,int X_Here, int Z_Here, int BorderHeight, int AreaLength){
		/**
		 * Resets a for DM saved field to its pre-usage.
		 */
		BufferedReader in = null;
		try{
			in = new BufferedReader(new FileReader(file));
			int y = BorderHeight-20;
			for(int i = BorderHeight; i >= y; i--){
			    for(int j = X_Here-2; j<X_Here-2+AreaLength; j++){
			    	for(int k = Z_Here-1; k<Z_Here-1+AreaLength; k++){
			    		Block blk = world.getBlockAt(j,i,k);
			    		int Typ = Integer.parseInt(in.readLine());
			    		if(blk.getTypeId() != Typ){
			    			blk.setTypeId(Typ);
			    		}
			    	}
			    }
			}
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
		}catch(IOException e){
			if (player != null) player.sendMessage(ChatColor.RED + "Failed to reset the DM Volume.");
			e.printStackTrace();
		}finally{
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				if (player != null) player.sendMessage(ChatColor.RED + "Failed to close the file reader.");
				e.printStackTrace();
			}
		}
	}
	/**
	 * A file created by the constructor but never saved is empty and counts as absent here.
	 */
	public boolean exists(){
		/**
		 * checks if the file exists and has a length or not
		 */
		if (file.exists() && file.length() > 0){
			return true;
		}else{
			return false;	
		}		
	}
	/**
	 * Once the file is removed, exists() returns false, and a later save writes a new file.
	 */
	public void delete(){
		/**
		 * removes the file
		 */
		file.delete();
	}
	/**
	 * Each of these four accessors reopens the file and parses one header line; they are
	 * meaningful only for files from Save_Volume or Save_Volume_Border, and any read or parse
	 * failure returns 0.
	 */
	public int X(){
		/**
		 * returns the X coordinate of the Volume.
		 */
		int X = 0;
		try(BufferedReader in = new BufferedReader(new FileReader(file))){
			X = Integer.parseInt(in.readLine());
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		return X;
	}
	/**
	 * Skips the X line and parses the second header line.
	 */
	public int Z(){
		/**
		 * returns the Z coordinate of the Volume.
		 */
		int Z = 0;
		try(BufferedReader in = new BufferedReader(new FileReader(file))){
			in.readLine();
			Z = Integer.parseInt(in.readLine());
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		return Z;
	}
	/**
	 * Parses the third header line; a result of 0 can mean either a stored zero or a failed read.
	 */
	public int B(){
		/**
		 * returns the BorderHeight of the Volume.
		 */
		int B = 0;
		try(BufferedReader in = new BufferedReader(new FileReader(file))){
			in.readLine();
			in.readLine();
			B = Integer.parseInt(in.readLine());
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		return B;
	}
	/**
	 * Parses the fourth header line, the AreaLength used by both the border and the inner volume
	 * layouts.
	 */
	public int A(){
		/**
		 * returns the AreaLength of the Volume.
		 */
		int A = 0;
		try(BufferedReader in = new BufferedReader(new FileReader(file))){
			in.readLine();
			in.readLine();
			in.readLine();
			A = Integer.parseInt(in.readLine());
		}catch(java.lang.NumberFormatException ex){
			ex.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		return A;
	}
}
