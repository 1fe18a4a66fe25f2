package com.ralritor.basis.spieler;

import com.ralritor.basis.ancestor.Objekt;
import com.ralritor.basis.sys.Sys;
import com.ralritor.basis.utils.Datei;

import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Holds the loaded players by name and keeps their stats either in the MySQL table mr_user or in
 * one file per player inside directory.
 */
public class SpielerContext extends Objekt {

	/**
	 * Keyed by player name, so every lookup, save and unload must use the exact name the player
	 * was loaded under.
	 */
	private Map<String, Spieler> players = new HashMap<String, Spieler>();
	File directory;
	
	public SpielerContext(File directory) {
		this.directory = directory;
	}

	/**
	 * Diese Funktion akzeptiert den Parameter Player ( object ) und lädt anhand dessen ein spieler-Objekt. In diesem Objekt
	 * finden sich verschiedene utilities, ebenso Getter and Setter für Spieler-stats.
	 * @param p ( Player )
	 * @return int
	 */
	public int of_load ( Player p ) {
		
		// Loads a name only once: returns 1 after a fresh load and 0 if the name is already
		// present.
		if ( !this.players.containsKey ( p.getName () ) ) {
			Spieler ps = new Spieler ( p );
			
			// Passes false, so when hide mode is on, the joining player is shown all other
			// players.
			if ( Sys.RUSHSERVICE.of_isUsingHideOtherPlayers () )
				Sys.SPIELERSERVICE.of_hideAllPlayers ( p, false );
			
			// Zero is the starting value for a player with no stored stats.
			int kills = 0, deaths = 0, wins = 0, subWins = 0, played = 0, subPlayed = 0;
			
			if ( Sys.RUSHSERVICE.of_isUsingMySQL () ) {
				
				/*
				 *	E2: if there are no players, create a connection...
				 */
				if ( this.players.size () == 0 )
					Sys.RUSHSERVICE.SQL.of_createConnection ();
				
				// E2: now get the spieler-db-id from the table user...
				int dbId = of_getSpielerDBID ( p.getUniqueId ().toString () );
				// A positive id means an existing row. -2 means MySQL is off, and no entry is
				// created then. Any other value leads to a new insert.
				if ( dbId > 0 ) {
					int[] stats = of_getUserStatsFromDatabase ( p.getUniqueId ().toString () );
					
					if ( stats != null ) {
						kills = stats[0];
						deaths = stats[1];
						wins = stats[2];
						subWins = stats[3];
						played = stats[4];
						subPlayed = stats[5];
					}
					else dbId = -1; // the stats could not be read, so they must not be written over
				}
				else if ( dbId != -2 ) // E-Code -2 is when its not active..
					dbId = of_createNewUserEntry4Database ( p );
				
				// Here dbId is positive, -1 or -2. Either negative value switches to file mode for
				// this uptime and retries.
				if ( dbId > -1 )
					ps.of_setTargetId ( dbId );
				else {
					Sys.RUSHSERVICE.of_deactivateMySQL ();
					Sys.of_sendErrorMessage ( null, "SpielerContext.of_load(Player);", "MySQL-Connection error! To save player stats anyway, we gonna switch to the file-system mode (only for uptime)!" );
					// The player is not yet in players, so the retry skips the early return 0. It
					// reaches the file branch only if of_deactivateMySQL makes of_isUsingMySQL
					// return false.
					return of_load ( p );
				}
				
			}
			else {
				// Each missing key reads as 0.
				Datei datei = of_getPlayerFile ( p );
				kills = datei.of_getSetInt ( "Kills", 0 );
				deaths = datei.of_getSetInt ( "Deaths", 0 );
				wins = datei.of_getSetInt ( "Wins", 0 );
				subWins = datei.of_getSetInt ( "SubWins", 0 );
				played = datei.of_getSetInt ( "Played", 0 );
				subPlayed = datei.of_getSetInt ( "SubPlayed", 0 );
				
				// Auto-save is off for this Datei, so this explicit save is what writes the file.
				datei.of_save ( "SpielerContext.of_load(Player)" );
			}
			
			ps.of_setKill ( kills );
			ps.of_setDeath ( deaths );
			ps.of_setWins ( wins );
			ps.of_setSubWins ( subWins );
			ps.of_setPlayed ( played );
			ps.of_setSubPlayed ( subPlayed );
			
			// Added only after the MySQL step, so the empty-map check above opens a connection
			// only for the first player. Added before the scoreboard is sent, so it shows the
			// stats just set.
			this.players.put ( p.getName (), ps );
			
			if ( Sys.RUSHSERVICE.of_isUsingScoreboard () )
				Sys.RUSHSERVICE.SCOREBOARD.of_sendScoreboard2Player ( ps );
			
			return 1;
			
			
		}
		return 0;
		
	}

	/**
	 * Diese Funktion entfernt den zu übergebenen spieler aus der variable player. 
	 * @param playerName
	 */
	public void of_unloadPlayer ( String playerName ) {
		
		Spieler ps = this.players.get ( playerName );
		// An unknown name skips the save. The connection check below still runs, so it can close
		// an idle connection.
		if ( ps != null ) {
		
			// Must run before the removal, because of_save looks the player up in players.
			of_save ( playerName ); // E2: save the player!
			
			// Restoring from the backup file happens only when one-server mode is off.
			if ( !Sys.RUSHSERVICE.of_isUsingOneServerMode () ) {		
				
				// E2: restore player from the backup data and do auto-fix about it...
				int rc = ps.of_restoreFullPlayerFromFile ();
				
				if ( rc == 1 )
					Sys.of_debug ( "Player " + playerName + " has been successfully restored!" );
				else
					Sys.of_debug ( "Couldn\'t restore the player " + playerName + "! There is an auto-fix when player reconnects/joins mlg-rush!" );
				
			}

			// remove the player object
			this.players.remove ( playerName );
		}
		
		// close the sql-connection once no player is left (Settings.MySQL.SmartDisconect)
		if ( this.players.size () == 0 && Sys.RUSHSERVICE.of_isUsingMySQL () && Sys.RUSHSERVICE.of_isUsingSmartDisconnect () )
			Sys.RUSHSERVICE.SQL.of_closeConnection ();
		
	}
	
	/**
	 * Diese Funktion übermittelt die aktuellen-stats von spieler-xy (Zugriff auf spielecontext) 
	 * zur datenbank-tabelle mr_user.
	 * @param playerName
	 * @return
	 */
	public int of_updatePlayerStats2Database ( String playerName ) {
		
		// Returns 1 when the update succeeds. Returns -1 if the player is not loaded, has no
		// positive id, or the update fails.
		Spieler ps = of_getSpieler ( playerName );
		if ( ps != null ) {
			
			int kills = ps.of_getKills (), deaths = ps.of_getDeaths (), wins = ps.of_getWins (), subWins = ps.of_getSubWins (), played = ps.of_getPlayed (),
					subPlayed = ps.of_getSubPlayed (), dbId = ps.of_getTargetId ();

			/*
			 *	E2: now add the new values into database
			 *	And set all old values into it. 
			 */
			if ( dbId > 0 ) {
				// All values are ints, so they go in as plain numbers. The row is chosen by the
				// user id, not by uuid.
				String sqlUpdate = "UPDATE mr_user SET " + 
						"kills = " + kills + ", " +
						"deaths = " + deaths + ", " + 
						"wins = " + wins + ", " +
						"subWins = " + subWins + ", " +
						"played = " + played + ", " +
						"subPlayed = " + subPlayed + 
						" WHERE mr_user.user = " + ps.of_getTargetId () + ";";
				
				if ( Sys.RUSHSERVICE.SQL.of_run_update ( sqlUpdate ) )
					return 1;
			}
		}
		return -1;
	}
	
/**
	 * Diese Funktion importiert einen sub-array mit den spieler-stats.
	 * @param uuid
	 */
	public int[] of_getUserStatsFromDatabase ( String uuid ) {
		
		// Returns the order kills, deaths, wins, subWins, played, subPlayed, which matches the
		// indices read in of_load. Returns null when the row cannot be read, and an all-zero
		// array when MySQL is off.
		if ( Sys.RUSHSERVICE.of_isUsingMySQL () ) {

			String sqlSelect = "SELECT kills, deaths, wins, subWins, played, subPlayed FROM mr_user WHERE mr_user.uuid = '" + uuid + "';";
			ResultSet result = Sys.RUSHSERVICE.SQL.of_getResultSet_suppress ( sqlSelect, true );
			
			if ( result != null ) {
				try {
					int kills = result.getInt ( "kills" ), deaths = result.getInt ( "deaths" ), wins = result.getInt ( "wins" ), subWins = result.getInt ( "subWins" ),
							played = result.getInt ( "played" ), subPlayed = result.getInt ( "subPlayed" );
					
					return new int[] { kills, deaths, wins, subWins, played, subPlayed };
				}
				catch ( Exception e ) { }
			}
			return null;
		}
		return new int[6];
	}
	
	/**
	 * Diese Funktion hat den zweck, falls der spieler neu ist für immer in der datenbank gespeichert zu werden. 
	 * Sie gibt den eindeutigen key des spielers zurück.
	 * @param p ( Player )
	 * @return int
	 */
	public int of_createNewUserEntry4Database ( Player p ) {
		
		// Returns the new key, or -1 when MySQL is off, no positive key is issued, or the insert
		// fails.
		if ( Sys.RUSHSERVICE.of_isUsingMySQL () ) {

			// E2: get a new user-id...
			int key = Sys.RUSHSERVICE.SQL.of_updateKey ( "mr_user" );
			if ( key > 0 ) {
				
				String sqlInsert = "INSERT INTO mr_user ( user, name, uuid ) VALUES( " +
						key + ", '" + 
						p.getName ().replace ( "'", "''" ) + "', '" +
						p.getUniqueId ().toString () + "' " +			// E2 -> spieler besitzt ein eindeutigen uuid
						");";

				if ( Sys.RUSHSERVICE.SQL.of_run_update_supress ( sqlInsert ) )
					return key;
			}
		}
		return -1;
	}
	
	@Override
	/**
	 * Using for saving the values into a file. If MySQL-Server is using, the function will switch to the-sql mode automatically
	 * @param playerName
	 * @return
	 */
	public int of_save ( String playerName ) {

		Spieler ps = of_getSpieler ( playerName );
		if ( ps != null ) {
			
			Player p = ps.of_getPlayer ();
			
			if ( Sys.RUSHSERVICE.of_isUsingMySQL () ) {
				
				int dbId = ps.of_getTargetId ();
				if ( dbId > 0 ) {
					// E2: set the new information now into the database...
					
					int rc = of_updatePlayerStats2Database ( p.getName () );
					if ( rc != -1 )
						return 1;
					
				}
			}
			else {
				
				Datei datei = of_getPlayerFile ( p );
				if ( datei != null ) {
					
					int kills = ps.of_getKills (), deaths = ps.of_getDeaths (), wins = ps.of_getWins (), subWins = ps.of_getSubWins (), played = ps.of_getPlayed (),
							subPlayed = ps.of_getSubPlayed ();
					
					// E2: set the new numbers into the datei-obj
					datei.of_set ( "Kills", kills );
					datei.of_set ( "Deaths", deaths );
					datei.of_set ( "Wins", wins );
					datei.of_set ( "SubWins", subWins );
					datei.of_set ( "Played", played );
					datei.of_set ( "SubPlayed", subPlayed );
					
					return datei.of_save ();
				}
			}
		}
		return -1;
	}
	
	/**
	 * Returns 1 if the player is loaded, otherwise -1.
	 */
	public int of_debugPlayer ( String invoker, String playerName ) {
		
		Spieler ps = of_getSpieler ( playerName );
		if ( ps != null ) {
			ps.of_sendDebugInformation ( invoker );
			return 1;
		}
		
		return -1;
	}
	
	/**
	 * Diese Funktion gibt die besten spieler ( maximal 5 ) nach dem gegebenen filter zurück. Die werte kommen
	 * aus der sql-datenbanktabelle mr_user oder, ohne MySQL, aus den spieler-dateien.
	 * 
	 * @param filter KILL, WIN, KD
	 * @return Spieler[]
	 */
	public Spieler[] of_getBestPlayerOfAllTime ( String filter ) {
		
		// E2: now list the filter to the specific entries...
		filter = filter.toUpperCase ();
		// The filter is upper-cased first. KILL and WIN match by substring, so "kills" or "Wins"
		// work. KD must match exactly.
		if ( !(filter.contains ( "KILL" ) || filter.contains ( "WIN" ) || filter.equals ( "KD" )) ) {
			Sys.of_sendErrorMessage ( null, "SpielerContext.of_getBestPlayerOfAllTime", "The filter \'" + filter + "\' does not exists! Use: KILL, WIN or KD !" );
		}
		else {
			
			if ( Sys.RUSHSERVICE.of_isUsingMySQL () ) {
				// %template% becomes the sort column. KD uses its own query, which computes kills
				// / deaths rounded to 3 places.
				String sqlSelect = "SELECT name, kills, deaths, wins, played, subWins, subPlayed FROM mr_user ORDER BY %template% DESC LIMIT 5;";
				
				if ( filter.equals ( "KD" ) )
					sqlSelect = "SELECT name, kills, deaths, wins, played, subWins, subPlayed, ROUND ( ( kills / deaths ), 3 ) AS KD FROM mr_user ORDER BY KD DESC LIMIT 5;";
				else if ( filter.contains ( "KILL" ) )
					sqlSelect = sqlSelect.replace ( "%template%", "kills" );
				else
					sqlSelect = sqlSelect.replace ( "%template%", "wins" );

				ResultSet result = Sys.RUSHSERVICE.SQL.of_getResultSet ( sqlSelect, false );
				
				try {
					// The size matches LIMIT 5, so fewer rows leave trailing null entries.
					Spieler[] topPlayers = new Spieler[5];
					int indexArray = 0;
					
					while ( result.next () ) {
						String playerName = result.getString ( "name" );
						// Columns are read by name, but the Spieler constructor takes subWins
						// before played.
						int kills = result.getInt ( "kills" ), deaths = result.getInt ( "deaths" ), wins = result.getInt ( "wins" ), played = result.getInt ( "played" ),
								subWins = result.getInt ( "subWins" ), subPlayed = result.getInt ( "subPlayed" );
						
						Spieler ps = new Spieler ( null, kills, deaths, wins, subWins, played, subPlayed );
						
						if ( ps != null ) {
							
							// E2: regulate name now.
							ps.of_setInfo ( playerName );
							
							topPlayers[indexArray] = ps;
							indexArray++;
						}
					}
					
					return topPlayers;
					
				} catch (Exception e) {
					Sys.of_sendErrorMessage ( e, "SpielerContext.of_getBestPlayerOfAllTime();", "Error by getting values from sql-select. #10: SQL." + sqlSelect );
				}
				
			}
			else {
				// Reads the ranking from the player files. TEMP_ files, as made by
				// of_getPlayerTempFile, are skipped.
				String files[] = this.directory.list();
				if ( files != null && files.length > 0 ) {
					
					// E2: start configure the files...
					
					try {
				        
						ArrayList <Spieler> offlinePlayers = new ArrayList <Spieler> ();
						
						for ( int i = 0; i < files.length; i++ ) {

				           	// E2: first create an instance we gonna work with it
							if ( !files[i].startsWith ( "TEMP_" ) ) { // E2: do only when the file doesnt starts with TEMP_
								
					           	// A file name is expected to be "<uuid>.yml". Any other name makes
					           	// UUID.fromString throw. The catch below then ends the whole
					           	// ranking with null.
					           	String uuid = files[i].replace ( ".yml", "" );
					           	
					           	Datei datei = new Datei ( this.directory.getAbsolutePath () + "//" + files[i], false );
					           	// With auto-save off, only reading never writes the file back.
					           	datei.of_setAutoSave ( false );
					           	
					           	// E2: now create a new instance of Spieler and set all stats to it...
					           	
					           	if ( datei.of_fileExists () ) {
						           	
					           		int kills, deaths, roundWins, roundPlayed, subWins, subPlayed;
					           		
					           		kills = datei.of_getIntByKey ( "Kills" );
				           			deaths = datei.of_getIntByKey ( "Deaths" );
				           			roundWins = datei.of_getIntByKey ( "Wins" );
				           			roundPlayed = datei.of_getIntByKey ( "Played" );
				           			subWins = datei.of_getIntByKey ( "SubWins" );
				           			subPlayed = datei.of_getIntByKey ( "SubPlayed" );
									
									Spieler ps = new Spieler ( null, kills, deaths, roundWins, subWins, roundPlayed, subPlayed );
									
									if ( ps != null ) {
										
										// E2: try to give the player name and uuid now.
										
										UUID realUUID = UUID.fromString ( uuid );
										OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer ( realUUID );
										
										if ( offlinePlayer != null )
											ps.of_setInfo ( offlinePlayer.getName () );
										
										offlinePlayers.add ( ps );
									}
					           	}
							}
						}
						
						/*
						 *	E2: now try to bubble-sort the values in the ps[] array... 
						 */

						Spieler[] sortedPlayers = offlinePlayers.toArray ( new Spieler[0] );
						int size = sortedPlayers.length;
						
						// Sorts descending. Each pass moves the lowest remaining value to index j.
						// Swaps happen only on strict less-than, so ties keep directory order.
						for ( int j = ( size - 1 ); j > 0; j-- ) {
							
							for ( int i = 0; i < j; i++ ) {
								Spieler psFirst = sortedPlayers[i];
								Spieler psNext = sortedPlayers[i + 1];
								
								if ( psFirst != null && psNext != null ) {
								
									if ( filter.contains ( "KILL" ) ) {
										if ( psFirst.of_getKills () < psNext.of_getKills () ) {
											sortedPlayers[i] = psNext;
											sortedPlayers[i + 1] = psFirst;
										}
									}
									else if ( filter.contains ( "WIN" ) ) {
										if ( psFirst.of_getWins () < psNext.of_getWins () ) {
											sortedPlayers[i] = psNext;
											sortedPlayers[i + 1] = psFirst;
										}
									}
									else if ( filter.equals ( "KD" ) ) {
										
										double firstKd = psFirst.of_getKD ();
										double secondKd = psNext.of_getKD ();
										
										if ( firstKd < secondKd ) {
											sortedPlayers[i] = psNext;
											sortedPlayers[i + 1] = psFirst;
										}
									}
								}
							}
						}

						// E2: now reset the sortedPlayer[] array...
						size = sortedPlayers.length;
						if ( size > 0 ) {
							
							// Caps the result at 5. The file path returns an array of exactly
							// min(players, 5).
							if ( size > 5 )
								size = 5;
							
							Spieler[] topPlayers = new Spieler[size];
							
							for ( int i = 0; i < size; i++ ) {
								Spieler ps = sortedPlayers[i];
								
								if ( ps != null )
									topPlayers[i] = ps;
							}
							
							return topPlayers;
						}
						else
							return null;
						
					} catch ( Exception e ) {
						Sys.of_sendErrorMessage ( e, "SpielerContext.of_getBestPlayerOfAllTime();", "There was an error by filtering player-stats! Using filter: " + filter );
					}
				}
			}
		}
		
		// Reached when the filter is invalid, an exception was caught, or the directory is empty
		// or unlistable.
		return null;
	}
	
	/**
	 * Diese Funktion holt die ID des spielers von der mr_user sql - table.
	 * @return
	 */
	public int of_getSpielerDBID ( String UUID ) {
		
		// -2 signals that MySQL is off, and of_load relies on this to skip creating an entry.
		if ( Sys.RUSHSERVICE.of_isUsingMySQL () ) {
			String sqlSelect = "SELECT mr_user.user FROM mr_user WHERE mr_user.uuid = '" + UUID + "';";
			return Sys.of_getString2Int ( Sys.RUSHSERVICE.SQL.of_getRowValue_suppress ( sqlSelect, "user" ) );
		}
		else
			return -2;
	}

	public String[] of_getCurrentPlayers () {
		// Returns a copy of the names, so callers can unload players while iterating without
		// altering the map mid-loop.
		return this.players.keySet ().toArray ( new String[0] );
	}
	
	public Spieler of_getSpieler ( String playerName ) { return this.players.get ( playerName ); }
	
	/**
	 * Diese Funktion ladet die Datei von den einzeln gegebenden spielern und gibt sie als Objekt zurück
	 * @param p
	 * @return
	 */
	private Datei of_getPlayerFile ( Player p ) {
		
		// The file is named by UUID, not by player name, so it survives name changes.
		Datei datei = new Datei ( this.directory.getAbsolutePath () + "//" + p.getUniqueId ().toString (), false );
		datei.of_setAutoSave ( false );
		
		return datei;
	}
	
	public Datei of_getPlayerTempFile ( Player p ) {
		Datei datei = new Datei ( this.directory.getAbsolutePath () + "//TEMP_" + p.getUniqueId ().toString (), false );
		datei.of_setAutoSave ( false );
		
		return datei;
	}
}
