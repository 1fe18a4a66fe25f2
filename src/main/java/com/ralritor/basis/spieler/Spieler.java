/*
 * Wraps a Bukkit player together with match statistics (kills, deaths, wins, sub-wins, played and
 * sub-played counts) and match state: a dead flag, a cooldown flag, the last attacker's name and a
 * counter, interactionPoints, that drives the respawn countdown. Every statistic setter or
 * increment immediately refreshes the scoreboard when the rush service uses one. The countdown
 * puts the player in spectator mode and shows a title once per second from a repeating task that
 * reads and decrements the same counter. A full snapshot of the player can be written to a temp
 * file and restored later; a successful restore deletes the file.
 */
package com.ralritor.basis.spieler;

import com.ralritor.basis.ancestor.Objekt;
import com.ralritor.basis.main.Main;
import com.ralritor.basis.sys.Sys;
import com.ralritor.basis.utils.Datei;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

public class Spieler extends Objekt {	
	
	Player p;
	int kills;
	int deaths;
	int wins;
	int subWins;
	int played;
	int subPlayed;
	int interactionPoints;
	boolean ib_death;
	boolean ib_cooldown;
	String lastAttackerName;
	
	
	/**
	 * All statistics start at zero with this constructor.
	 */
	public Spieler(Player p) {
		this.p = p;
	}
	
	public Spieler(Player p, int kills, int deaths, int wins, int subWins, int played, int subPlayed) {
		this.p = p;
		this.kills = kills;
		this.deaths = deaths;
		this.wins = wins;
		this.subWins = subWins;
		this.played = played;
		this.subPlayed = subPlayed;
	}

	
	
	/********************************************************************************************
	 * General services
	 ********************************************************************************************/
	public void of_sendPlayerCooldownMessage(final String msgKey, final String soundKey, final int respawnTime) {
		// When the message key yields null or an empty text, nothing happens: no game mode change
		// and no countdown.
		String messageTitle = Sys.MESSAGESERVICE.of_getMessageByMsgKey(msgKey);

		if(messageTitle != null && !messageTitle.isEmpty()) {
			messageTitle = Sys.MESSAGESERVICE.of_translateMessageWithPlayerStats(p, messageTitle);
			// The text is expected as "top=...;bottom=...". For example "top=Respawn in
			// %seconds%;bottom=Wait" gives the title "Respawn in %seconds%" and the subtitle
			// "Wait". With a single fragment the subtitle is empty.
			final String[] splittedFragments = messageTitle.split(";");
			String tmpTop = null;
			String tmpBottom = null;
			
			if(splittedFragments.length == 1) {
				tmpTop = splittedFragments[0].replace("top=", "");
				tmpBottom = "";
			} else if (splittedFragments.length == 2) {
				tmpTop = splittedFragments[0].replace("top=", "");
				tmpBottom = splittedFragments[1].replace("bottom=", "");
			}
			final String top = tmpTop;
			final String bottom = tmpBottom;
			
			p.setGameMode(GameMode.SPECTATOR);
			// The countdown lives in interactionPoints, shared with the timer below. For example,
			// respawnTime 3 shows 3, 2 and 1 at ticks 0, 20 and 40; at tick 60 the counter is 0
			// and the task cancels itself.
			of_setInteractionPoints(respawnTime);
			
			new BukkitRunnable() {
				
				@Override
				public void run() {
					// The task also stops when the player is null or has gone offline.
					if(Spieler.this.p != null && Spieler.this.p.isOnline()) {
						if(of_getInteractionPoints() <= 0) {
							cancel();
						} else {
							String subTop = top.replace("%seconds%", String.valueOf(of_getInteractionPoints()));
							String subBottom = bottom.replace("%seconds%", String.valueOf(of_getInteractionPoints()));
							// Fade-in 2 ticks, stay 20 ticks and fade-out 2 ticks; the stay time
							// matches the 20-tick timer period.
							p.sendTitle(subTop, subBottom, 2, 20, 2);
							Sys.MESSAGESERVICE.of_playSound4PlayerBySoundKey(p, soundKey);
							of_removeOneInteractionPoint();
						}
					} else {
						cancel();
					}
					
				}
			}.runTaskTimer(Main.getPlugin(), 0L, 20L);
		}
	}
	
	
	/********************************************************************************************
	 * File services
	 ********************************************************************************************/
	public int of_storeFullPlayer2File() {
		// Returns -1 when no temp file is available, otherwise the result of of_save.
		final Datei datei = Sys.SPIELERSERVICE._CONTEXT.of_getPlayerTempFile(p);
		
		if(datei != null) {
			// An existing file is deleted first, so the new snapshot replaces the old one.
			if(datei.of_fileExists()) datei.of_delete();
			
			datei.of_set("Name", 			p.getName());
			datei.of_set("Displayname", 	p.getDisplayName());
			datei.of_set("ExpLevel", 		p.getLevel());
			datei.of_set("Experience", 		p.getExp());
			datei.of_set("HealthLvl",		p.getHealth());
			datei.of_set("FoodLvl",			p.getFoodLevel());
			datei.of_set("GameMode", 		p.getGameMode().toString());
			datei.of_setLocation("Location", p.getLocation());
			datei.of_setItemStackAsArray("ArmorContent", 	p.getInventory().getArmorContents());
			datei.of_setItemStackAsArray("StoredContent", 	p.getInventory().getStorageContents());
	
			return datei.of_save("Spieler.of_storeFullPlayer2File();");
		}
		
		return -1;
	}
	
	public int of_restoreFullPlayerFromFile() {
		final Datei datei = Sys.SPIELERSERVICE._CONTEXT.of_getPlayerTempFile(p);
		
		if(datei != null && datei.of_fileExists()) {
			// Each read gets the player's current value as its second argument (SURVIVAL for the
			// game mode). Health and experience are stored as strings and parsed here, so a
			// non-numeric stored value makes Double.valueOf or Float.valueOf throw.
			final String displayName 		= 			datei.of_getSetString("Displayname", p.getDisplayName());		
			final double healthLvl			= Double.valueOf(datei.of_getSetString("HealthLvl", String.valueOf(p.getHealth())));
			final int foodLvl 				= 			datei.of_getSetInt("FoodLvl", 		p.getFoodLevel());
			final int expLvl 				= 			datei.of_getSetInt("ExpLevel", 		p.getLevel());
			final float experience 			= Float.valueOf(datei.of_getSetString("Experience", String.valueOf(p.getExp())));
			final String gameMode 			= 			datei.of_getSetString("GameMode", 	"SURVIVAL");
			
			// The stored name must match a GameMode constant, as written by toString() in
			// of_storeFullPlayer2File.
			GameMode mode = GameMode.valueOf(gameMode);
			if(mode == null) mode = GameMode.SURVIVAL;
			
			final Location loc = datei.of_getLocationByKey("Location");
			
			if(loc != null) {
				// The slot counts match what was stored: 4 armor slots and 36 storage slots.
				final ItemStack[] armorContent 	= 	datei.of_getItemStackByKeyAsArray("ArmorContent", 
																							4);
				final ItemStack[] storedContent = 	datei.of_getItemStackByKeyAsArray("StoredContent", 
																							36);
				
				// The player is changed only when the location and both item arrays are present.
				// Otherwise nothing is applied, the file stays and -1 is returned.
				if(armorContent != null && storedContent != null) {
					p.setDisplayName(displayName);
					p.setHealth(healthLvl);
					p.setFoodLevel(foodLvl);
					p.setLevel(expLvl);
					p.setExp(experience);
					p.setGameMode(mode);
					p.getInventory().setArmorContents(armorContent);
					p.getInventory().setStorageContents(storedContent);
					p.teleport(loc);
			
					// The temp file is removed once restored, so a stored state can be restored
					// at most once.
					if(datei.of_fileExists()) datei.of_delete();
			
					return 1;
				}
			}
		}
		
		return -1;
	}
	
	
	/********************************************************************************************
	 * Base-methods
	 ********************************************************************************************/
	public void of_refreshScoreboard() {
		// Statistic changes only reach the player's display when the rush service uses a
		// scoreboard.
		if(Sys.RUSHSERVICE.of_isUsingScoreboard()) {
			Sys.RUSHSERVICE.SCOREBOARD.of_sendScoreboard2Player(this);
		}
	}
	
	public void of_clearAllEffects() {
		// Removes each active effect by its type.
		for(PotionEffect potion : p.getActivePotionEffects()) {
			p.removePotionEffect(potion.getType());
		}
	}
	
	/**
	 * Sends the statistics, plus the match, lobby and queue state looked up by player name, as
	 * messages.
	 */
	@Override
	public void of_sendDebugDetailInformation() {
		Sys.of_sendMessage("Player: "+ p.getName());
		Sys.of_sendMessage("Kills: " + of_getKills());
		Sys.of_sendMessage("Deaths: " + of_getDeaths());
		Sys.of_sendMessage("Wins: " + of_getWins());
		Sys.of_sendMessage("SubWins: " + of_getSubWins());
		Sys.of_sendMessage("Played: " + of_getPlayed());
		Sys.of_sendMessage("SubPlayed: " + of_getSubPlayed());
		Sys.of_sendMessage("IsInMatch: " + Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()));
		Sys.of_sendMessage("IsInWaitingLobby: " + Sys.RUSHSERVICE.of_playerIsWaiting(p.getName()));
		Sys.of_sendMessage("IsInWaitingQueue: " + Sys.RUSHSERVICE.of_playerIsWaitingInQueue(p.getName()));
	}
	

	/********************************************************************************************
	 * Setter and getter methods
	 ********************************************************************************************/
	public void of_setKill(int kills) {
		// Every setter and increment of a statistic sends the scoreboard again, so several changes
		// in a row send it once per change.
		this.kills = kills;
		of_refreshScoreboard();
	}
	
	public void of_setDeath(int deaths) {
		this.deaths = deaths;
		of_refreshScoreboard();
	}

	public void of_setWins(int wins) {
		this.wins = wins;
		of_refreshScoreboard();
	}
	
	public void of_setSubWins(int subWins) {
		this.subWins = subWins;
		of_refreshScoreboard();
	}

	public void of_setPlayed(int played) {
		this.played = played;
		of_refreshScoreboard();
	}
	
	public void of_setSubPlayed(int subPlayed) {
		this.subPlayed = subPlayed;
		of_refreshScoreboard();
	}
	
	public void of_setCooldown(boolean bool) {
		// The cooldown, attacker name, counter and dead flag are set without a scoreboard refresh.
		ib_cooldown = bool;
	}

	public void of_addKill() {
		kills++;
		of_refreshScoreboard();
	}
	
	public void of_addDeath() {
		deaths++;
		of_refreshScoreboard();
	}
	
	public void of_addWin() {
		wins++;
		of_refreshScoreboard();
	}
	
	public void of_addSubWin() {
		subWins++;
		of_refreshScoreboard();
	}
	
	public void of_addPlayed() {
		played++;
		of_refreshScoreboard();
	}
	
	public void of_addSubPlayed() {
		subPlayed++;
		of_refreshScoreboard();
	}
	
	public void of_setAttackerName(String playerName) {
		lastAttackerName = playerName;
	}

	public void of_setInteractionPoints(int points) {
		// The running countdown reads this counter every second. Setting it while the countdown
		// runs changes the remaining seconds, and a value of 0 or less stops the countdown at its
		// next tick.
		interactionPoints = points;
	}
	
	public void of_addOneInteractionPoint() {
		interactionPoints++;
	}
	
	public void of_removeOneInteractionPoint() {
		interactionPoints--;
	}
	
	public void of_setDead(boolean isDead) {
		ib_death = isDead;
	}

	public Player of_getPlayer() {
		return p;
	}
	
	public int of_getKills() {
		return kills;
	}

	public int of_getDeaths() {
		return deaths;
	}
	
	public int of_getWins() {
		return wins;
	}
	
	public int of_getSubWins() {
		return subWins;
	}
	
	public int of_getPlayed() {
		return played;
	}
	
	public int of_getSubPlayed() {
		return subPlayed;
	}
	
	public double of_getKD() {
		// Uses Sys.of_round with 3 places; for example 7 kills and 3 deaths give 2.333. With zero
		// deaths the result is 0.0, even when there are kills.
		double kills = of_getKills();
		double deaths = of_getDeaths();
		
		if(deaths > 0) {
			return Sys.of_round((kills / deaths), 3);
		}
		
		return 0.00;
	}
	
	public String of_getLastAttackerName() {
		// Null until of_setAttackerName is first called.
		return lastAttackerName;
	}
	
	public int of_getInteractionPoints() {
		return interactionPoints;
	}
	
	public boolean of_hasCooldown() {
		return ib_cooldown;
	}
	
	public boolean of_isDead() {
		return ib_death;
	}
}
