/*
 * Clones loaded worlds into new directories, registers the clones with the server and remembers
 * their names so they can be deleted later. of_copyWorld copies the folder, replaces uid.dat and
 * session.lock under the world container, then creates the world with the source's settings, and
 * removes the copied directory if any preparation or registration step fails. of_unload deletes
 * every remembered world when deletion was enabled at construction. A loaded world goes through
 * of_deleteWorld, which needs a spawn location from of_setSpawnLoc whenever players are still on
 * it.
 */
package com.ralritor.basis.world;

import com.ralritor.basis.sys.Sys;
import com.ralritor.basis.utils.Datei;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.libs.org.apache.commons.io.FileUtils;
import org.bukkit.entity.Player;

public class WorldService {
	
	/**
	 * Names of worlds that of_copyWorld registered successfully; of_unload walks this list.
	 */
	private ArrayList<String> createdWorlds;
	private File mainWorldFilePath;
	/**
	 * Lobby spawn; while null, of_deleteWorld refuses to delete any world that still has players.
	 */
	private Location spawnLoc;
	private boolean ib_delete;
	
	public WorldService(boolean blnDeleteAfterReboot) {
		this.createdWorlds = new ArrayList<String>();
		this.mainWorldFilePath = Bukkit.getWorldContainer();
		this.ib_delete = blnDeleteAfterReboot;
	}
	
	public void of_unload() {
		// When disabled, copied worlds are left on disk and loaded.
		if(of_isDeletionAfterReloadEnabled()) {
			for(String w : this.createdWorlds) {
				World bukkitWorld = Bukkit.getWorld(w);
				// A still-loaded world is unloaded and deleted with player handling; an unloaded
				// one is removed by its folder path inside the world container.
				if(bukkitWorld != null)
					of_deleteWorld(bukkitWorld);
				else
					of_deleteWorldByDirectory(new File(this.mainWorldFilePath, w));
			}
		}
	}

	
	public World of_copyWorld(World world2Copy, String copiedWorldname) {
		File originalWorldFile = world2Copy.getWorldFolder();
		
		try {
			//clone world directory
			FileUtils.copyDirectory(originalWorldFile, new File(originalWorldFile.getParent(), copiedWorldname));
			Sys.of_debug("The world-settings: "+ world2Copy.getName() + " has been copied into following directory: "+ originalWorldFile.getParent() + copiedWorldname);
			
		}catch (Exception ex) {
			Sys.of_sendErrorMessage(ex, "WorldService.of_copyWorld();", "Error while copying files from: "+ originalWorldFile.getAbsolutePath() +" to: "+  originalWorldFile.getParent() + copiedWorldname);
			// The copy failed, so nothing is registered or tracked.
			return null;
		}
		
		// Each step runs only if the previous one returned true, and of_findAndDeleteFile returns
		// false for a missing file, so a source folder without uid.dat or session.lock makes the
		// clone be discarded.
		boolean isdone = of_findAndDeleteFile(this.mainWorldFilePath, copiedWorldname + "/uid.dat");
		if(isdone) {
			isdone = of_findAndDeleteFile(this.mainWorldFilePath, copiedWorldname + "/session.lock");
			if(isdone)
				isdone = of_createSessionFile(this.mainWorldFilePath, copiedWorldname + "/session.lock");
		}
	

		//register copied world in server
		if(isdone) {
			Sys.of_debug("After copying data to the directory, lets register the world: "+ copiedWorldname + " to the server.");
			WorldCreator wc = new WorldCreator(copiedWorldname);
			// Takes over the source's environment, seed and generator settings.
			wc.copy(world2Copy);
			wc.createWorld();
			
			// The world is looked up by name to confirm the server actually registered it.
			World copiedWorld = Bukkit.getWorld(copiedWorldname);
			if(copiedWorld!=null) {
				Sys.of_debug("World: "+ world2Copy.getName() + " has been successfully copied to: "+ copiedWorldname);
				
				copiedWorld.setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, false);
				copiedWorld.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, false);
				// Only registered copies are tracked, so only they are removed by of_unload.
				this.createdWorlds.add(copiedWorld.getName());
				return copiedWorld;
			}else
				Sys.of_debug("World: "+ world2Copy.getName() + " couldn't been copied to: "+ copiedWorldname);
		}
		
		//remove the copied directory again
		File worldFile = new File(originalWorldFile.getParent(), copiedWorldname);
		// Reached when file preparation or registration failed.
		of_deleteWorldByDirectory(worldFile);
		
		return null;
	}

	
	public void of_deleteWorldByDirectory(File worldFile) {
		Sys.of_debug("Delete world by file: "+ (worldFile == null ? null : worldFile.getAbsolutePath()));
		// A null or missing directory is only logged, never treated as an error.
		if(worldFile == null || !worldFile.exists()) Sys.of_debug("World directory could be deleted or not. Please check it out, on your own! :/");
		else {
			try {
				Datei file = new Datei();
				file.of_deleteRecursive(worldFile);
			}catch (Exception ex) {
				// Exceptions from the recursive delete are swallowed after logging.
				Sys.of_debug("World directory could be deleted or not. Please check it out, on your own! :/");
			}
		}
	}
	
	
	/**
	 * Tries to delete a dynamically created map. Players on it are moved to the waiting lobby first;
	 * if there are players but no lobby spawnpoint, nothing is deleted.
	 * @param world
	 */
	@SuppressWarnings("deprecation")
	public void of_deleteWorld(World world) {
		Sys.of_debug("Lets try to delete the world: "+ world.getName());

		//move all players to the waiting lobby
		List<Player> lstPlayers = world.getPlayers();
		Sys.of_debug("Players alive on the world: "+ world.getName() + ": "+ lstPlayers.size() + "x players");
		// An empty world needs no lobby and is unloaded straight away.
		if( !lstPlayers.isEmpty() ) {
			if(this.spawnLoc == null) {
				Sys.of_debug("Couldn't delete the world: "+ world.getName() +" , cause players are playing and the lobby-spawnpoint is not avaible!");
				return;
			}else
				for(Player p : lstPlayers)
					Sys.RUSHSERVICE.of_movePlayer2WaitingLobby(p);
				
				Sys.of_debug("Moved "+ lstPlayers.size() + "x players from world: "+ world.getName()+" to the waitlobby!");
		}
		
		//try to unload world and delete data
		Bukkit.unloadWorld(world.getName(), true);
		
		File file = world.getWorldFolder();
		of_deleteWorldByDirectory(file);
	}

	
	
	/**
	 * Recreates the lock file and writes the current time into it.
	 * 
	 * @param folder
	 * @param path
	 * @return true if the file has been written
	 */
	private boolean of_createSessionFile(File folder, String path) {
	    File file = new File(folder, path);
	    
	    try {
	    	file.createNewFile();
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			// Writes the time as 8 big-endian bytes, overwriting any content from createNewFile.
			out.writeLong(System.currentTimeMillis());
			out.close();
			Sys.of_debug("The file session.lock has been recreated.");
			return true;
			
		}catch (Exception ex) { 
			Sys.of_debug("Error while recreating the session.lock file. This should not happen... still working on it..."); 
		} 
	    
	    return false;
	}
	
	private boolean of_findAndDeleteFile(File folder, String path) {
	    File file = new File(folder, path);
	    // True only when the file existed at the time it was found.
	    if(file.exists()) {
		    try {
		        file.delete();
		        Sys.of_debug("Following file has been deleted: "+ file.getAbsolutePath());	
		        return true;
		    }
		    catch(Exception ex){
		    	
		    }
	    }
	    
	    // A missing file also lands here and yields false.
	    Sys.of_debug("Following file couldn't be deleted: "+ file.getAbsolutePath());
	    return false;
	}
	
	public void of_setSpawnLoc(Location loc) {this.spawnLoc = loc;}
	
	public Location of_getSpawnPoint() {
		return this.spawnLoc;
	}
	
	/**
	 * Fixed by the constructor argument.
	 */
	public boolean of_isDeletionAfterReloadEnabled() {
		return this.ib_delete;
	}
}
