/*
 * Keeps the rush arenas stored as files in one directory in memory, keyed by integer ids. The
 * constructor reads every file in the directory and builds a Rush from each one whose world is
 * loaded. A rush whose arena name is already registered, or which fails validation, is skipped;
 * the rest are registered through of_addRush. When a file's world is missing, a flag file in the
 * parent folder makes sure only one delayed server reload is scheduled. Saving writes a new file
 * only when none exists for the normalized arena name, and registers the rush only after the write
 * succeeds.
 */
package com.ralritor.basis.rush;

import com.ralritor.basis.ancestor.Objekt;
import com.ralritor.basis.main.Main;
import com.ralritor.basis.sys.Sys;
import com.ralritor.basis.utils.Datei;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class RushContext extends Objekt {

	/**
	 * Ids come from of_addRush as size + 1, so they run 1, 2, 3 in the order rushes are
	 * registered.
	 */
	private Map<Integer, Rush> rushSessions = new HashMap<>();
	private File directory;
	/**
	 * Set as soon as any file has no world name or names a world that is not loaded. From then on
	 * it blocks further reload scheduling and keeps of_load() from deleting the startup flag.
	 */
	private boolean ib_worldIsMissing;

	public RushContext(File directory) {
		this.directory = directory;
		// Loading happens in the constructor, so the arenas are registered as soon as the context
		// exists.
		of_load();
	}
	
	
	/********************************************************************************************
	 * Loading the objects
	 ********************************************************************************************/
	@Override
	public int of_load() {
		// list() returns null when the path is not a readable directory; then nothing is loaded,
		// but 1 is still returned, as in the normal case.
		String[] fileNames = this.directory.list();
		if(fileNames != null) {
			for(String fileName : fileNames) {
				// Every directory entry is passed on; of_load(Datei) ignores entries for which
				// of_fileExists() is false.
				of_load(new Datei(directory.getPath() + "//" + fileName));
			}
			// Only a load in which every world was found deletes the startup flag. The message
			// text is never shown, since creation is disallowed.
			if(!ib_worldIsMissing) of_serverIsInStartupMode("This error should not appear! We are not in the server-startup-mode right now!", false);
			return 1;
		}
		return 1;
	}
	
	public void of_load(final Datei datei) {
		if(datei.of_fileExists()) {
			Sys.of_debug("Loading file: " + datei.of_getFile().getName());
			
			final int restartCounter 				= datei.of_getIntByKey("Rush.RestartCounter");
			final String worldName 					= datei.of_getStringByKey("Rush.World.Name");
			
			if(worldName != null) {
				final World world						= Bukkit.getWorld(worldName);
				
				if(world != null) {
					final String arenaName 					= datei.of_getStringByKey("Rush.ArenaName");
					// 36 slots for the inventory and 4 for the armor, the same sizes Spieler uses
					// when it restores a player.
					final ItemStack[] items 				= datei.of_getItemStackByKeyAsArray("Rush.StarterpackINV", 36);
					final ItemStack[] armor 				= datei.of_getItemStackByKeyAsArray("Rush.StarterpackARMOR", 4);
					
					final Location boxLoc1					= datei.of_getLocationByKey("Rush.BoxLoc1");
					final Location boxLoc2					= datei.of_getLocationByKey("Rush.BoxLoc2");
					final Location bedLoc1					= datei.of_getLocationByKey("Rush.BedLoc1");
					final Location bedLoc2					= datei.of_getLocationByKey("Rush.BedLoc2");
					final Location playerLoc1				= datei.of_getLocationByKey("Rush.PlayerLoc1");
					final Location playerLoc2				= datei.of_getLocationByKey("Rush.PlayerLoc2");
					
					final long times 						= datei.of_getLongByKey("Rush.World.Time");
					final int weatherDuration 				= datei.of_getIntByKey("Rush.World.WeatherDuration");
					final int clearDuration 				= datei.of_getIntByKey("Rush.World.ClearDuration");
					final int thunderDuration 				= datei.of_getIntByKey("Rush.World.ThunderDuration");
					final Rush rush = new Rush(new Location[] {playerLoc1, playerLoc2}, new Location[] {bedLoc1, bedLoc2}, new Location[] {boxLoc1, boxLoc2}, items, armor, worldName, arenaName, restartCounter, true);
					rush.of_setWeatherTimes(times, weatherDuration, clearDuration, thunderDuration);
					
					// With two files naming the same arena (ignoring case), whichever is listed
					// first is registered, and the second is reported and dropped.
					// of_rushNameIsAlreadyPicked only checks rushes that report of_isMain().
					boolean lb_arenaAlreadyPicked = of_rushNameIsAlreadyPicked(rush);
					
					if(lb_arenaAlreadyPicked) {
						Sys.of_sendErrorMessage(null, "RushContext.of_load();", "The arena-name: " + arenaName + " is already in use!");
						return;
					}
					
					// A null message means the rush is valid. A validation failure only reaches
					// the debug log, and the rush is not registered.
					String errorMessage = rush.of_validate();
					
					if(errorMessage == null) {
						Sys.of_debug("File: " + datei.of_getFile().getName() + " loading complete!");
						of_addRush(rush);
					} else {
						Sys.of_debug("File: " + datei.of_getFile().getName() + " loading has caused an error while validating! Error: " + errorMessage);
					}
					
					return;
				}
			}
			
			// Reached when the world name is missing or that world is not loaded yet. The first
			// failure of a load creates the startup flag and schedules one server reload after
			// 5 * 20 = 100 ticks (5 seconds at 20 ticks per second). After the reload the flag
			// already exists, so it is deleted instead and no second reload is scheduled, which
			// prevents a reload loop. Later failures of the same load leave the flag alone.
			boolean lb_canReload = !ib_worldIsMissing && of_serverIsInStartupMode(datei.of_getFile().getName(), true);
			ib_worldIsMissing = true;
			
			if(lb_canReload) {
				new BukkitRunnable() {
					
					@Override
					public void run() {
						Bukkit.getServer().reload();
					}
				}.runTaskLater(Main.getPlugin(), 5 * 20L);
			}
		}
	}
	
	/**
	 * Returns null on success, otherwise an error text for the caller. A null rush yields the
	 * default message, and a failed validation yields the validator's message.
	 */
	public String of_saveRush2File(final Rush rush) {
		String errorMessage = "Invalid rush-object it cannot be NULL!";
		
		if(rush != null) {
			errorMessage = rush.of_validate();
			
			if(errorMessage == null) {
				final String arenaName 					= rush.of_getArenaName();
				final int restartCounter 				= rush.of_getRestartCounter();
				final ItemStack[] items 				= rush.of_getItemStarterPackINV();
				final ItemStack[] armor 				= rush.of_getItemStarterPackARMOR();
				
				final Location boxLoc1					= rush.of_getBoxLocation(0);
				final Location boxLoc2					= rush.of_getBoxLocation(1);
				final Location bedLoc1					= rush.of_getBedLocations(0);
				final Location bedLoc2					= rush.of_getBedLocations(1);
				final Location playerLoc1				= rush.of_getSpawnPlayerLocation(0);
				final Location playerLoc2				= rush.of_getSpawnPlayerLocation(1);
				
				// The file name is the normalized, lower-cased arena name, so "Castle" and
				// "castle" map to the same file and the second save is refused.
				final String arenaFileName = Sys.of_getNormalizedString(arenaName).toLowerCase().trim();
				
				final Datei datei = new Datei(directory.getPath() + "//" + arenaFileName + ".yml", false);
				
				if(!datei.of_fileExists()) {
					// Auto-save is off, so all the keys below are written together by the single
					// of_save() call.
					datei.of_setAutoSave(false);
					datei.of_set("Rush.ArenaName", 						arenaName);
					datei.of_set("Rush.RestartCounter", 				restartCounter);
					// World name, time and weather durations are taken from the world of the first
					// player spawn; of_load later passes them back through of_setWeatherTimes.
					datei.of_set("Rush.World.Name", 					playerLoc1.getWorld().getName());
					datei.of_set("Rush.World.Time",						playerLoc1.getWorld().getTime());
					datei.of_set("Rush.World.WeatherDuration",			playerLoc1.getWorld().getWeatherDuration());
					datei.of_set("Rush.World.ClearDuration",			playerLoc1.getWorld().getClearWeatherDuration());
					datei.of_set("Rush.World.ThunderDuration",			playerLoc1.getWorld().getThunderDuration());
					
					datei.of_setItemStackAsArray("Rush.StarterpackINV",			items);
					datei.of_setItemStackAsArray("Rush.StarterpackARMOR",		armor);
					datei.of_setLocation("Rush.PlayerLoc1",						playerLoc1);
					datei.of_setLocation("Rush.PlayerLoc2",						playerLoc2);
					datei.of_setLocation("Rush.BedLoc1",						bedLoc1);
					datei.of_setLocation("Rush.BedLoc2",						bedLoc2);
					datei.of_setLocation("Rush.BoxLoc1",						boxLoc1);
					datei.of_setLocation("Rush.BoxLoc2",						boxLoc2);
					
					int rc = datei.of_save();
					
					// An of_save() result of 1 means success. Only then is the rush registered, so
					// the map never holds an arena whose file failed to write.
					if(rc == 1) {
						of_addRush(rush);
						return null;
					} else {
						errorMessage = "Error while saving the rush-object to file!";
						of_sendErrorMessage(null, "RushContext.of_saveRush2File(Rush)", errorMessage);
					}
				} else {
					errorMessage = "The arena with the name §a" + arenaName + "§f already exists! Choose another name";
				}
			}
		}
		
		return errorMessage;
	}
	
	/**
	 * Returns true only when the flag file did not exist and creation is allowed; in that case it
	 * creates the flag and reports the error. Every other call deletes the flag and returns false.
	 * fileName is used only in the debug text.
	 */
	public boolean of_serverIsInStartupMode(String fileName, boolean lb_createAllow) {
		String folderAbove = directory.getParent();
		// The flag is placed in the parent of the arena directory, outside the files that of_load
		// reads, and it stays on disk across the reload.
		final Datei fileServerStartupFlag = new Datei(folderAbove + "\\" + "ignore.me.cause.server.is.in.startup.mode", false);
		fileServerStartupFlag.of_setAutoSave(false);
		
		if(!fileServerStartupFlag.of_fileExists() && lb_createAllow) {
			fileServerStartupFlag.of_set("Startup", true);
			fileServerStartupFlag.of_save();
			
			Sys.of_debug("Couldn't load following file: " + fileName + " because the 'org.bukkit.Location' is not aviable yet!");
			Sys.of_sendErrorMessage(null, "RushContext.of_load();", "This error only appears when the server is in startup-mode. To fix this error we gonna reload the server after 5 seconds!");
			
			return true;
		} else {
			fileServerStartupFlag.of_delete();
		}
		
		return false;
	}
	
	/********************************************************************************************
	 * General methods
	 ********************************************************************************************/
	public int of_addRush(Rush rush) {
		// Example: with two rushes registered, the next one gets id 3 and its target id is set to
		// match.
		int objektId = rushSessions.size() + 1;
		rush.of_setTargetId(objektId);
		rushSessions.put(objektId, rush);
		return objektId;
	}
	
	/**
	 * Only rushes whose of_isMain() is true are returned. The order follows the HashMap iteration.
	 */
	public Rush[] of_getRushMasters() {
		List<Rush> masters = new ArrayList<>();
		for(final Rush rush : rushSessions.values()) {
			if(rush.of_isMain()) {
				masters.add(rush);
			}
		}
		
		return masters.toArray(new Rush[0]);
	}
	
	public Rush of_getRushByName(String rushName) {
		Rush[] rushMasters = of_getRushMasters();
		
		if(rushMasters != null && rushMasters.length > 0) {
			
			for(int i = 0; i < rushMasters.length; i++) {
				Sys.of_debug("RushName=" + rushName);		
				// Names are compared ignoring case, and the first match in master order is
				// returned. Null is returned when nothing matches or there are no masters.
				if(rushMasters[i].of_getArenaName().equalsIgnoreCase(rushName)) {		
					return rushMasters[i];
				}
			}
			
			return null;
		}
		
		return null;
	}
	
	public Rush of_getRushById(int objectId) {
		return rushSessions.get(objectId);
	}
	
	public int of_getSize() {
		return rushSessions.size();
	}
	
	/**
	 * True only when another registered main rush, under a different id, has the same arena name
	 * ignoring case. Comparing ids lets an already registered rush check itself without colliding
	 * with its own entry. A rush that is not main always gets false.
	 */
	public boolean of_rushNameIsAlreadyPicked(final Rush rush) {
		if(rush.of_isMain()) {
			for(int rushId : rushSessions.keySet()) {
				final Rush subRush = rushSessions.get(rushId);
				
				if(subRush.of_isMain()) {
					if(subRush.of_getArenaName().equalsIgnoreCase(rush.of_getArenaName())) {
						if(rushId != rush.of_getTargetId()) {
							return true;
						}
					}
				}
			}
			
			return false;
		}
		
		return false;
	}
}
