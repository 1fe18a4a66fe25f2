/*
 * Describes one rush arena and tracks a running session on it. Setup fills the paired locations,
 * starter items and names, and of_validate checks them. A copy made for play can be moved to
 * another world with of_updateWorldName2AllLocations. During play, placed blocks are logged for
 * of_resetBlockLogs, and of_addWin2Player counts round wins per player name until one player
 * reaches about half the restart counter. Location setters take 1 or 2, while the getters take
 * array index 0 or 1.
 */
package com.ralritor.basis.rush;

import com.ralritor.basis.ancestor.Objekt;
import com.ralritor.basis.sys.Sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class Rush extends Objekt {

	// Parameters
	Location[] playerSpawns;
	Location[] bedLocations;
	/**
	 * Two opposite corners of the arena box, read by of_isInDiagonalBox. Either order works, since
	 * the bounds are taken by min and max.
	 */
	Location[] locDiagonalBox;
	/**
	 * Round wins keyed by player name, filled by of_addWin2Player.
	 */
	Map<String, Integer> wins = new HashMap<String, Integer>();
	ItemStack[] itemStartpack;
	ItemStack[] itemArmor;
	/**
	 * Locations of blocks placed during the session. of_resetBlockLogs turns them to air, and
	 * of_canDeleteThisBlockByLoc allows breaking only these.
	 */
	ArrayList<Location> savedBlocks = new ArrayList<Location>();
	String worldName;
	String arenaName;
	String[] playerNames;
	String finalWinner;
	/**
	 * Time, weather, clear and thunder durations, in that order, as set by of_setWeatherTimes.
	 */
	long[] weatherTimes;
	int restartCounter = 0; // How often need the rush be run through
	int roundsPlayed = 0;
	int waitingTime4Restart;	// Please find out a good value

	boolean ib_main;

	public Rush(Location[] playerSpawns, Location[] bedLocations,  Location[] locDiagonalBox, ItemStack[] itemStarterpack, ItemStack[] itemArmor, String worldName, String arenaName, int restartCounter, boolean lb_main){
		this.ib_main = lb_main;
		this.playerSpawns = playerSpawns;
		this.bedLocations = bedLocations;
		this.locDiagonalBox = locDiagonalBox;
		this.itemStartpack = itemStarterpack;
		this.itemArmor = itemArmor;
		this.worldName = worldName;
		this.restartCounter = restartCounter;
		this.arenaName = arenaName;
	}

	/**
	 * Each location is replaced by a clone bound to the given world, and worldName is then read
	 * from that world. The name must therefore belong to a loaded world.
	 */
	public void of_updateWorldName2AllLocations(String worldName){
		// Go by some locations to run through his worldNames to set them up to a new internal worldname reference
		World world = Bukkit.getWorld(worldName);
		of_updateWorld2Location4Each(this.playerSpawns, world);
		of_updateWorld2Location4Each(this.bedLocations, world);
		of_updateWorld2Location4Each(this.locDiagonalBox, world);

		this.worldName = world.getName();
	}

	private void of_updateWorld2Location4Each(Location[] locs, World world){
		for(int i = 0; i < locs.length; i++){
			locs[i] = locs[i].clone();	// Own copy, the master arena keeps its locations
			locs[i].setWorld(world);	// Change the internal reference to a new one
		}
	}

	/**
	 * Checks in a fixed order and reports only the first problem: player spawns, beds, box
	 * corners, starter pack, arena name, then a restartCounter of at least 1. Returns null when
	 * all checks pass; otherwise it returns the message, which is also sent as an error.
	 */
	@Override
	public String of_validate(){
		String errorMessage = null;

		// Validation -> Check if all needed objects are there!
		int rc = of_validateLocs(playerSpawns);
		if(rc == 1){
			rc = of_validateLocs(bedLocations);
			if(rc == 1){
				rc = of_validateLocs(locDiagonalBox);
				if(rc == 1){
					rc = of_validateItemStacks(itemStartpack);
					if(rc == 1){
						if(arenaName != null){
							if(restartCounter <= 0){
								errorMessage = "The restartCounter need to be 1 or higher!";
							}
						}else{
							errorMessage = "You need to set an arena name!";
						}
					}else{
						errorMessage = "You need to set a starterpack with at least 1 item or more!";
					}
				}else{
					errorMessage = "You need to add 2 boxpoints!";
				}
			}else{
				errorMessage = "You need to add 2 bedspawns!";
			}
		}else{
			errorMessage = "You need to add 2 playerspawns!";
		}
		if(errorMessage != null){
			of_sendErrorMessage(null, "Rush.of_validate(); [Setup-Mode]", errorMessage);
			return errorMessage;
		}else{
			return null;	// Validation okay!
		}
	}

	/**
	 * Passes only an array of exactly two non-null locations.
	 */
	private int of_validateLocs(Location[] locs){
		if(locs != null && locs.length == 2){
			for(int i = 0; i < locs.length; i++){
				if(locs[i] == null){
					return -1;
				}
			}
			return 1;
		}
		return -1;
	}

	/**
	 * Passes when the array has at least one non-null stack; an array of only nulls fails like an
	 * empty one.
	 */
	private int of_validateItemStacks(ItemStack[] items){
		if(items != null && items.length != 0){
			int nullCounter = 0;
			for(int i = 0; i < items.length; i++){
				if(items[i] == null){
					nullCounter++;
				}
			}
			if(items.length != nullCounter){
				return 1;
			}else{
				return -1;
			}
		}return -1;
	}

	public void of_setWeatherTimes(long time, long weatherDuration, long clearDuration, long thunderDuration){
		this.weatherTimes = new long[4];
		this.weatherTimes[0] = time;
		this.weatherTimes[1] = weatherDuration;
		this.weatherTimes[2] = clearDuration;
		this.weatherTimes[3] = thunderDuration;
	}

	/**
	 * firstOrTwo is one-based: 1 fills index 0, 2 fills index 1, and anything else returns -1. The
	 * world name is also taken from the given location.
	 */
	private int of_setLocation(int firstOrTwo, Location loc, Location[] locs){
		firstOrTwo--;
		if(firstOrTwo == 0 || firstOrTwo == 1){
			locs[firstOrTwo] = loc;
			worldName = loc.getWorld().getName();
			return 1;
		}else{
			return -1;
		}
	}

	/**
	 * Expects [inventory items, armor items]. Any other outer length changes nothing and returns
	 * -1.
	 */
	public int of_setStarterpackAsItemStack(ItemStack[][] items){
		if(items != null && items.length == 2){	// Getting 2 ItemStackArrays as argument
			this.itemStartpack = items[0];
			this.itemArmor = items[1];
			return 1;
		}else{
			return -1;	// Attention not okay!
		}
	}

	public void of_addPlacedBlock2List(Block block){
		savedBlocks.add(block.getLocation());	// Save the location of this block to delete after session
	}

	public int of_setDiagonalBoxLocation(int firstOrTwo, Location loc){
		return of_setLocation(firstOrTwo, loc, this.locDiagonalBox);
	}

	public int of_setBedSpawnLocation(int firstOrTwo, Location loc){
		return of_setLocation(firstOrTwo, loc, this.bedLocations);
	}

	public int of_setPlayerSpawnLocation(int firstOrTwo, Location loc){
		return of_setLocation(firstOrTwo, loc, this.playerSpawns);
	}

	public void of_setPlayerNames(String[] playerNames){
		this.playerNames = playerNames;
	}

	public void of_setArenaName(String arenaName){
		this.arenaName = arenaName;
	}

	public void of_setPlayedRounds(int roundsPlayed){
		this.roundsPlayed = roundsPlayed;
	}

	/**
	 * The winner's score is raised by one and compared with the other player's stored score to
	 * pick finalWinner; a tie goes to the other player. The match ends when the new score reaches
	 * round(restartCounter / 2). With 3, the half 1.5 rounds to 2, so a first win returns 1 and a
	 * second win by the same player returns 2. With 1, the half 0.5 rounds to 1 and one win ends
	 * it.
	 */
	public int of_addWin2Player(String winnerName){
		// Integer - wert ermitteln
		if(!wins.containsKey(winnerName)){
			wins.put(winnerName, 0);
		}
		int firstScore = wins.get(winnerName);
		firstScore = firstScore + 1;
		String scndPlayer = of_getOtherPlayerByPlayer(winnerName);
		// ***
		// Überprüfen, wer mehr gewonnen hat
		// ***
		if(wins.containsKey(scndPlayer)){
			int scndScore = wins.get(scndPlayer);
			// ***
			// Den besseren finden
			// ***
			if(firstScore > scndScore){
				finalWinner = winnerName;
			}else{
				finalWinner = scndPlayer;
			}
		}else{
			finalWinner = winnerName;
		}
		// ***
		// Final einspeichern
		// ***
		wins.put(winnerName, firstScore);

		// Überprüfen, ob man schon komplett fertig ist oder nicht!
		double restartCounterDouble = restartCounter;
		double needed2RoundFinish = Math.round(restartCounterDouble / 2);	// Round that loser don't get a oneRound victory
		// ***
		// By die Weiterspiel-Bedingung
		// ***
		if(firstScore >= needed2RoundFinish){
			return 2;	// He won more as needed to finish the game! (e.g. 2 Times many a 1 of 1)
		}else{
			return 1;	// No final win
		}
	}

	/**
	 * Placed blocks are set to air before the list is cleared. Dropped item entities are removed,
	 * and their count logged, only if the world is loaded.
	 */
	public void of_resetBlockLogs() {
		if(savedBlocks.size() > 0){
			for(Location loc : savedBlocks){
				loc.getBlock().setType(Material.AIR);
			}
		}
		savedBlocks.clear();

		World world = Bukkit.getWorld(worldName);
		if(world != null){
			int removedEntities = 0;
			for(Entity es : world.getEntities()){
				if(es instanceof Item){
					es.remove();
					removedEntities++;
				}
			}
			Sys.of_debug("For the session/map "+worldName+" has been "+removedEntities+" items removed. (Restarting session...)");
		}
	}

	/**
	 * Getters take a zero-based index, unlike the one-based setters, so an index of 2 or more
	 * throws.
	 */
	public Location of_getSpawnPlayerLocation(int firstOrTwo){
		return playerSpawns[firstOrTwo];
	}

	public Location of_getBedLocations(int firstOrTwo){
		return bedLocations[firstOrTwo];
	}

	public Location of_getBoxLocation(int firstOrTwo){
		return locDiagonalBox[firstOrTwo];
	}

	public ItemStack[] of_getItemStarterPackINV(){
		return itemStartpack;
	}

	public ItemStack[] of_getItemStarterPackARMOR(){
		return itemArmor;
	}

	public long[] of_getWeatherTimes(){
		return weatherTimes;
	}

	public String of_getWorldname(){
		return worldName;
	}

	public String of_getArenaName(){
		return arenaName;
	}

	public String of_getFinalWinner(){
		return finalWinner;
	}

	public String of_getPlayerNameByNumber(int arrayIndex){
		if(playerNames != null && playerNames.length == 2){
			return playerNames[arrayIndex];
		}else{
			return null;
		}
	}

	/**
	 * Matches case-insensitively. Any name that is not the first player's, even an unknown one,
	 * yields the first player. Returns null when the pair is unset or incomplete.
	 */
	public String of_getOtherPlayerByPlayer(String playerName){
		if(playerNames != null && playerNames.length == 2){
			String firstPlayer = playerNames[0];
			String scndPlayer = playerNames[1];
			if(firstPlayer != null && scndPlayer != null){
				if(firstPlayer.equalsIgnoreCase(playerName)){
					return scndPlayer;
				}else{
					return firstPlayer;
				}
			}
			return null;
		}else{
			return null;
		}
	}

	public int of_getRestartCounter(){
		return restartCounter;
	}

	public int of_getRoundsPlayed(){
		return roundsPlayed;
	}

	/**
	 * Bounds are whole block coordinates, compared inclusively with the exact position. With
	 * corner x values 10 and 5, x=10.0 is inside but x=10.3 is outside.
	 */
	public boolean of_isInDiagonalBox(Location loc){
		if(loc != null && locDiagonalBox != null && locDiagonalBox.length == 2){
			double x = loc.getX();
			double y = loc.getY();
			double z = loc.getZ();
			int x1 = Math.min(locDiagonalBox[0].getBlockX(), locDiagonalBox[1].getBlockX());
			int y1 = Math.min(locDiagonalBox[0].getBlockY(), locDiagonalBox[1].getBlockY());
			int z1 = Math.min(locDiagonalBox[0].getBlockZ(), locDiagonalBox[1].getBlockZ());
			int x2 = Math.max(locDiagonalBox[0].getBlockX(), locDiagonalBox[1].getBlockX());
			int y2 = Math.max(locDiagonalBox[0].getBlockY(), locDiagonalBox[1].getBlockY());
			int z2 = Math.max(locDiagonalBox[0].getBlockZ(), locDiagonalBox[1].getBlockZ());
			if(x >= x1 && x <= x2 && y >= y1 && y <= y2 && z >= z1 && z <= z2){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * Compared case-sensitively, unlike of_getOtherPlayerByPlayer.
	 */
	public boolean of_isFirstPlayer(String playerName){
		if(playerNames != null && playerNames.length == 2){
			return playerNames[0].equals(playerName);
		}else{
			return false;
		}
	}

	/**
	 * Uses Location equality, so the argument must equal a stored block location, such as one from
	 * Block.getLocation.
	 */
	public boolean of_canDeleteThisBlockByLoc(Location loc){
		return savedBlocks.contains(loc);
	}

	public boolean of_isMain(){
		return this.ib_main;
	}

	public boolean of_isCopy(){
		return !this.ib_main;
	}
}
