/*
 * Runs one-against-one bed-breaking matches: of_load reads settings.yml and locations.yml through
 * Datei into feature flags, texts and an optional MySQL connection, and must run before the other
 * methods rely on those fields. Match state lives in shared collections keyed by player name:
 * players maps a name to a match id resolved through _CONTEXT, and waitingPlayers, queuePlayers,
 * requests and rushSetupSession track lobby, queue, invitation and setup state.
 * of_createRushSession copies a template arena world, builds a session Rush pointing into the copy
 * and registers it. The ue_ callbacks look up the caller's match id and lead to respawns, round
 * restarts through of_restartRushMap or the end of a match in of_destroyRushSession. Many steps
 * are deferred with BukkitRunnable tasks, and these tasks check again that players are still
 * online before acting.
 */
package com.ralritor.basis.rush;

import com.ralritor.basis.ancestor.ObjektManager;
import com.ralritor.basis.boards.ScoreBoard;
import com.ralritor.basis.extern.MySQL;
import com.ralritor.basis.inventory.invs.inv_waiting_lobby_items;
import com.ralritor.basis.main.Main;
import com.ralritor.basis.objects.RushRequest;
import com.ralritor.basis.objects.RushSign;
import com.ralritor.basis.spieler.Spieler;
import com.ralritor.basis.sys.Sys;
import com.ralritor.basis.utils.Datei;
import com.ralritor.basis.utils.Text;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Overrides of_load and of_sendDebugDetailInformation from ObjektManager; the public maps and
 * lists declared below are the shared state that every callback, session method and checker in
 * this class reads and writes.
 */
public class RushService extends ObjektManager {

	// players who are setting up a rush arena
	public Map<Player, Rush> rushSetupSession = new HashMap<>();

	// player names : matchid
	public Map<String, Integer> players = new HashMap<>();

	/**
	 * Keyed by player name; an entry is replaced with a fresh RushRequest by of_resetRequests and
	 * when a player enters the waiting lobby, so earlier invitation state is discarded at those
	 * points.
	 */
	public Map<String, RushRequest> requests = new HashMap<>();

	// players in the waiting queue
	public ArrayList<String> queuePlayers = new ArrayList<>();

	// all players waiting for a match
	public ArrayList<String> waitingPlayers = new ArrayList<>();

	// CLASSES =========================================
	public File directory;
	/**
	 * Only created in of_load when MySQL use is enabled, and set back to null by
	 * of_deactivateMySQL; of_isUsingMySQL tests exactly this reference.
	 */
	public MySQL SQL;
	/**
	 * Stays null when the scoreboard is disabled or its design array is null; of_isUsingScoreboard
	 * checks for this.
	 */
	public ScoreBoard SCOREBOARD;
	/**
	 * Registry of Rush instances; the ids stored in players are resolved through of_getRushById,
	 * and template arenas are read from it with of_getRushMasters.
	 */
	public RushContext _CONTEXT;
	/**
	 * settings.yml next to the directory; autosave is turned off in of_load, so values reach the
	 * disk only through the explicit of_save call.
	 */
	public Datei SETTINGS;
	/**
	 * Others/locations.yml, holding the wait-lobby location written by
	 * of_setLobbyspawnpoint2Settings.
	 */
	public Datei LOCS;

	// VARIABLES ========================================
	private boolean ib_oneServerMode;
	private boolean ib_autoArenaSelect;
	private boolean ib_scoreBoard;
	private boolean ib_useChat;
	private boolean ib_useWaitingQueue;
	private boolean ib_hideOtherPlayers;
	private boolean ib_useLobbyItems;
	private boolean ib_isUsingOldCombat;
	private boolean ib_playerDeath;
	private boolean ib_waitMapreset;
	private boolean ib_useSmartDisconnect;
	private boolean ib_noWeatherChangeWaitlobby;
	private boolean ib_hideAchievement4Waitlobby;

	/**
	 * Seconds; multiplied by 20 to get scheduler ticks, so the default 5 becomes a 100-tick
	 * respawn delay.
	 */
	private int respawnTime;
	/**
	 * Seconds between sub-rounds; the default 8 gives a 160-tick delay before
	 * of_forceRushSessionRestart.
	 */
	private int waitTime;

	// STRINGS / VALUES ===============================
	String exitCommand = "hub";
	/**
	 * Read from Settings.ShowTopPlayers.Filter in of_load and only handed out through
	 * of_getStatsFilter here.
	 */
	String statsFilter = "KILLS";
	/**
	 * Both chat formats are stored with every '&' already turned into '§', so callers receive
	 * ready-to-send color codes.
	 */
	String chatLobbyFormat = "";
	String chatArenaFormat = "";

	// SIGNS ===================================================
	RushSign[] signs = null;

	/**
	 * Only stores the directory and creates the context; settings, locations and flags stay at
	 * their Java defaults until of_load runs.
	 */
	public RushService(File directory) {
		// DATEN INITIALISIEREN -----------------------------
		this.directory = directory;
	  // The context is given the same directory as the service.
	  this._CONTEXT = new RushContext(directory);
	}

	/**
	 * Reads every setting with its default, builds the optional scoreboard, signs and MySQL
	 * object, persists settings and then applies the wait-lobby location; it has a single return,
	 * so it always reports 1.
	 */
	@Override
	public int of_load() {

		// DATEI INITIALISIEREN ------------------
		SETTINGS = new Datei(directory.getParent() + "//settings.yml", false);
		SETTINGS.of_setAutoSave(false);

		// LOCATION-DATEI INITIALISIEREN -------------
		LOCS = new Datei(directory.getParent() + "//Others//locations.yml", false);
		LOCS.of_setAutoSave(false);

		// PARAMETER AUSLESEN----------------------------
		ib_oneServerMode = SETTINGS.of_getSetBoolean("Settings.OneServerMode.Use", true);
		exitCommand = SETTINGS.of_getSetString("Settings.OneServerMode.ExitCommand4Player", "hub");

		ib_autoArenaSelect = SETTINGS.of_getSetBoolean("Settings.AutomaticArenaSelect.Use", false);

		// When MySQL is off, SQL stays null and ib_useSmartDisconnect keeps its default of false.
		boolean lb_useDatabase = SETTINGS.of_getSetBoolean("Settings.MySQL.Use", true);
		if (lb_useDatabase) {
			String serverAdress = SETTINGS.of_getSetString("Settings.MySQL.Server", "localhost");
			String database = SETTINGS.of_getSetString("Settings.MySQL.Databasename", "database");
			String username = SETTINGS.of_getSetString("Settings.MySQL.Username", "sa");
			String password = SETTINGS.of_getSetString("Settings.MySQL.Password", "pwd");

			ib_useSmartDisconnect = SETTINGS.of_getSetBoolean("Settings.MySQL.SmartDisconect", true);

			SQL = new MySQL("MySQL");
			SQL.of_setServer(serverAdress);
			SQL.of_setDbName(database);
			SQL.of_setUserName(username);
			SQL.of_setPassword(password);
			SQL.of_setUpdateKeyTableAndColumns("mr_keys", "schluessel", "tabelle");
		}

		ib_scoreBoard = SETTINGS.of_getSetBoolean("Settings.Scoreboard.Use", true);

		// One list serves two defaults: first the eleven-line scoreboard design, then, after
		// clear(), the four sign lines.
		ArrayList<String> lines = new ArrayList<String>(); // for the scoreboard+signs

		// SCORE BOARD ------------------------------------
		{

			lines.add("%prefix%");
			lines.add("&fKills:");
			lines.add("&a%kills%");
			lines.add("&fDeaths");
			lines.add("&a%deaths%");
			lines.add("&fPlayed rounds");
			lines.add("&a%played%");
			lines.add("&fWon rounds");
			lines.add("&a%wins%");
			lines.add("&fK/D");
			lines.add("&a%kd%");

			String[] scoreboardLines = SETTINGS.of_getSetStringArray("Settings.Scoreboard.Design",
				lines.toArray(new String[0]));
			// Both conditions are needed for a scoreboard; otherwise SCOREBOARD stays null and
			// of_isUsingScoreboard reports false.
			if ((scoreboardLines != null) && ib_scoreBoard) {
				this.SCOREBOARD = new ScoreBoard(scoreboardLines);
			}
		}

		ib_useChat = SETTINGS.of_getSetBoolean("Settings.Chat.Use", true);
		// Replacing '&' with '§' converts the configured color codes into Minecraft formatting
		// codes; any literal '&' in a format is converted too.
		chatArenaFormat = SETTINGS.of_getSetString("Settings.Chat.RushArena.Format",
			"&8[&3&l%arena%&8]&a %p%&7:&f %message%").replace("&", "§");
		chatLobbyFormat = SETTINGS.of_getSetString("Settings.Chat.WaitLobby.Format", "%prefix%&a %p%&7:&f %message%")
			.replace("&", "§");

		ib_useWaitingQueue = SETTINGS.of_getSetBoolean("Settings.WaitingQueue.Use", true);
		ib_hideOtherPlayers = SETTINGS.of_getSetBoolean("Settings.HideOtherPlayers.Use", true);
		ib_useLobbyItems = SETTINGS.of_getSetBoolean("Settings.LobbyItems.Use", true);
		ib_isUsingOldCombat = SETTINGS.of_getSetBoolean("Settings.OldCombatSystem.Use", true);
		statsFilter = SETTINGS.of_getSetString("Settings.ShowTopPlayers.Filter", "KILLS");
		ib_playerDeath = SETTINGS.of_getSetBoolean("Settings.PlayerDeathCooldown.Use", true);
		respawnTime = SETTINGS.of_getSetInt("Settings.PlayerDeathCooldown.Time", 5);

		// When enabled, of_restartRushMap delays the next sub-round by waitTime seconds instead of
		// restarting at once.
		ib_waitMapreset = SETTINGS.of_getSetBoolean("Settings.WaitBetweenSubRounds.Use", true);
		waitTime = SETTINGS.of_getSetInt("Settings.WaitBetweenSubRounds.Time", 8);

		ib_noWeatherChangeWaitlobby = SETTINGS.of_getSetBoolean("Settings.NoWeatherChange4Waitlobby.Using", true);
		ib_hideAchievement4Waitlobby = SETTINGS.of_getSetBoolean("Settings.HideAchievements4Waitlobby.Using", true);

		// SIGNS ---------------------------------------------
		lines.clear();
		lines.add("&7--*--");
		lines.add("&8[&4&lMLG-Rush&8]");
		lines.add("&2&lJoin");
		lines.add("&7--*--");
		// The default join sign is the four lines above, with its third line reading Join.
		String[] predefinedSigns = lines.toArray(new String[0]);
		String[] joinSignLines = SETTINGS.of_getSetStringArray("Settings.Sign.Join", predefinedSigns);

		// The third default line is switched to the Leave label to form the default for the leave
		// sign.
		predefinedSigns[2] = "&c&lLeave";
		String[] leaveSignLines = SETTINGS.of_getSetStringArray("Settings.Sign.Leave", predefinedSigns);

		// Signs exist only outside one-server mode; index 0 is the join sign and index 1 the leave
		// sign, and of_getRushSignById returns null while signs is null.
		if (!of_isUsingOneServerMode()) {
			RushSign joinSign = new RushSign(joinSignLines);
			RushSign leaveSign = new RushSign(leaveSignLines);
			this.signs = new RushSign[] {joinSign, leaveSign};
		}

		// FELDER PERSISTIEREN ---------------------------------
		SETTINGS.of_save();

		// LOCATION-DATEI ===============================================================
		Location waitLobby = LOCS.of_getLocationByKey("Location.WaitLobby");
		// The lobby location also becomes the world service spawn, which
		// of_movePlayer2WaitingLobby requires before it moves anyone.
		if (waitLobby != null) {
			Sys.WORLDSERVICE.of_setSpawnLoc(waitLobby);
			if (of_isUsingNoWeatherChange4WaitLobby()) {
				// Both game rules are applied to the lobby's world only, and only when a lobby
				// location exists.
				waitLobby.getWorld().setGameRule(GameRule.DO_WEATHER_CYCLE, false);
			}
			if (of_isUsingHideAchievements4Waitlobby()) {
				waitLobby.getWorld().setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, false);
			}
		} else {
			// Without a lobby, one-server mode is turned off in memory only; settings were already
			// saved above, so the file keeps its value, and the sign decision made earlier is not
			// revisited.
			of_sendErrorMessage(null, "of_load();",
				"You need to set a wait-lobby-spawnpoint! The oneServerMode has been currently deactivated (only for up time)!");
			this.ib_oneServerMode = false;
		}

		return 1;
	}

	// =================================================================
	// CALLBACKS ================================================
	// =================================================================

	public void ue_playerDeath(String name, final Rush rush) {
		// Nothing happens unless both the Spieler record and the rush exist.
		final Spieler ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(name);
		if ((ps != null) && (rush != null)) {
			final Player p = ps.of_getPlayer();

			// Spectator mode is what of_settingupPlayer4ResetMatch sets between sub-rounds, so a
			// fall at that time only returns the player to his spawn and counts no death.
			if (p.getGameMode().equals(GameMode.SPECTATOR)) {
				// he is already dead - only move him back to his spawn-point
				Location loc = of_getRespawnPointByPlayer(rush, p);
				if (loc != null) {
					p.teleport(loc);
				}

				return;
			}
			// Resetting the fall distance keeps the accumulated fall from turning into fall damage
			// after the teleport.
			p.setFallDistance(0f);

			// A recorded last attacker gets the kill and the name is cleared, so a later death
			// without a new hit is not credited again; if the attacker's Spieler is not found, no
			// death message is sent at all.
			if (ps.of_getLastAttackerName() != null) {
				final Spieler attacker = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(ps.of_getLastAttackerName());
				if (attacker != null) {
					ps.of_setAttackerName(null);
					attacker.of_addKill();

					String message = Sys.MESSAGESERVICE.of_getMessageByMsgKey("Rush.deathKilledByOtherPlayer");
					message = Sys.MESSAGESERVICE.of_translateMessageWithPlayerStats(p, message);
					// Both spellings of the placeholder are replaced, so message files may use
					// either case.
					message = message.replace("%otherPlayer%", attacker.of_getPlayer().getName());
					message = message.replace("%otherplayer%", attacker.of_getPlayer().getName());
					of_sendMessage2BothRushPlayers(rush, message);
				}

			} else {
				String message = Sys.MESSAGESERVICE.of_getMessageByMsgKey("Rush.deathDefault");
				message = Sys.MESSAGESERVICE.of_translateMessageWithPlayerStats(p, message);
				of_sendMessage2BothRushPlayers(rush, message);
			}

			// clear all effects of the player
			ps.of_clearAllEffects();
			// The dead flag set here is what the delayed respawn task checks before acting.
			ps.of_addDeath();
			ps.of_setDead(true);

			// With the cooldown the player is parked on his spawn at once and respawned after
			// respawnTime seconds, for example 5 seconds becoming 100 ticks; without it he is
			// respawned immediately.
			if (of_isUsingDeathCooldown()) {
				Location loc = of_getRespawnPointByPlayer(rush, p);
				p.teleport(loc);

				ps.of_sendPlayerCooldownMessage("Rush.RespawnDeathTitle", "Sounds.RespawnDeathTitle",
					of_getRespawnTime());

				new BukkitRunnable() {

					@Override
					public void run() {
						// The respawn is skipped if the player went offline or his dead flag was
						// cleared while waiting.
						if ((p != null) && p.isOnline() && ps.of_isDead()) {
							of_respawnDeadPlayer(rush, p);
						}
					}
				}.runTaskLater(Main.getPlugin(), (20 * respawnTime));
			} else {
				of_respawnDeadPlayer(rush, p);
			}

		}
	}

	/**
	 * Returns true while the location lies inside the rush's diagonal box; leaving the box is
	 * handled as a death and returns false, as does a match id that resolves to no rush.
	 */
	public boolean ue_playerIsMoving(String playerName, Location loc) {

		int rushId = this.players.get(playerName);
		Rush rush = this._CONTEXT.of_getRushById(rushId);

		if (rush != null) {

			if (rush.of_isInDiagonalBox(loc)) {
				return true;
			} else {
				// player is in danger and has to die and needs to move back to his temp location
				ue_playerDeath(playerName, rush);
				return false;
			}

		}

		return false;
	}

	/**
	 * Each placed block is logged on the player's Rush, the same object whose block log is reset
	 * with of_resetBlockLogs between sub-rounds.
	 */
	public void ue_playerPlacedBlock(String playerName, Block block) {

		int rushId = this.players.get(playerName);
		Rush rush = this._CONTEXT.of_getRushById(rushId);

		if (rush != null) {
			rush.of_addPlacedBlock2List(block);
		}
	}

	/**
	 * The return value follows the inline comments: true means the break must not happen, false
	 * allows it; it is also true when no rush is found.
	 */
	public boolean ue_playerBreakBlock(String playerName, Block block) {

		int rushId = this.players.get(playerName);
		Rush rush = this._CONTEXT.of_getRushById(rushId);

		if (rush != null) {

			// Any material whose name contains "_BED" counts as a bed, whatever its color.
			if (block.getType().toString().contains("_BED")) {

				// a player broke a bed (maybe from other player) -> cause that is a win!
				int bedSpawn = 0;
				// The first player's own bed is bed index 0, the second player's is index 1.
				if (!rush.of_isFirstPlayer(playerName)) {
					bedSpawn = 1;
				}
				// A bed farther than 3 blocks from the breaker's own bed is the opponent's and
				// scores a win; breaking a bed within 3 blocks scores nothing, and the bed itself
				// is kept either way because true is returned.
				if (rush.of_getBedLocations(bedSpawn).distance(block.getLocation()) > 3d) {
					// A result of 1 means the match continues with another sub-round; any other
					// result ends the session with the winner the rush reports.
					int rc = rush.of_addWin2Player(playerName);
					if (rc == 1) {
						// he has another win up, let's restart the match
						of_restartRushMap(rush, playerName);
					} else {
						String finalWinner = rush.of_getFinalWinner();
						of_destroyRushSession(rush, finalWinner);
					}
				}

				return true;

			} else {

				// the player broke a block and we checking, that he is allowed to do that
				if (rush.of_canDeleteThisBlockByLoc(block.getLocation())) {
					// the player is allowed to delete this block
					return false;
				} else {
					// the player is NOT allowed to delete this block - let's do not that
					return true;
				}

			}
		}

		// by default the block may not be deleted
		return true;
	}

	// ************************************************************************************************
	// **** PLAYER MANAGEMENT **************************************************************************
	// ************************************************************************************************

	public int of_createRushSession(Rush rushMain, Player p, Player d) {

		// Returns 1 once the session is running and -1 on any failure; each player is first
		// checked for an existing match, and the other player is told which of them is busy.
		if (of_playerIsInMatch(p.getName())) {

			Sys.MESSAGESERVICE.of_getMessage(d, "Rush.alreadyInMatch", new String[] {"%otherPlayer%"},
				new String[] {p.getName()});
			return -1;
		}

		if (of_playerIsInMatch(d.getName())) {

			Sys.MESSAGESERVICE.of_getMessage(p, "Rush.alreadyInMatch", new String[] {"%otherPlayer%"},
				new String[] {d.getName()});
			return -1;
		}

		// This message is reported only if the template world is missing; later failures overwrite
		// it with their own text.
		World world = Bukkit.getWorld(rushMain.of_getWorldname());
		String errorMessage = "The Rush-World: " + rushMain.of_getWorldname() + " doesn't exists!";

		if (world != null) {

			Sys.MESSAGESERVICE.of_getMessage(p, "Rush.matchIsInSetup");
			Sys.MESSAGESERVICE.of_getMessage(d, "Rush.matchIsInSetup");

			// to be sure !!!!!!!!!
			if (of_isUsingHideOtherPlayers()) {
				// Everyone is hidden from both players, and then the two opponents are shown to
				// each other again so only the match partner stays visible.
				Sys.SPIELERSERVICE.of_hideAllPlayers(p, true);
				Sys.SPIELERSERVICE.of_hideAllPlayers(d, true);
				p.showPlayer(d);
				d.showPlayer(p);
			}

			// copy world
			Random rand = new Random();
			// The suffix ranges from 1 to 9999, so template world "arena" yields a name such as
			// "MLGRush_arena_session42".
			int randomInt = rand.nextInt(9999) + 1;

			String sessionName = "MLGRush_" + world.getName() + "_session" + randomInt;
			// Array order used below: 0 time of day, 1 weather duration, 2 clear-weather duration,
			// 3 thunder duration.
			long[] worldTimes = rushMain.of_getWeatherTimes();
			World copiedWorld = Sys.WORLDSERVICE.of_copyWorld(world, sessionName);
			if (copiedWorld == null) {
				errorMessage = "Error while creating the rush session: the world " + world.getName() + " couldn't be copied!";
				Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(p, errorMessage);
				Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(d, errorMessage);
				return -1;
			}

			if (worldTimes != null) {
				// Failures while applying these times are only logged, and session creation
				// continues.
				try {
					copiedWorld.setTime(worldTimes[0]);
					copiedWorld.setWeatherDuration((int) worldTimes[1]);
					copiedWorld.setClearWeatherDuration((int) worldTimes[2]);
					copiedWorld.setThunderDuration((int) worldTimes[3]);

				} catch (Exception e) {
					// we skip that, only a bonus feature
					Sys.of_debug(
						"RushService.of_createRushSession(); Error while setting the world-times to the copied-world! Anyway we gonna continue...");
				}
			}

			// create a new rush master instance based on datas from the main rush ============
			String arenaName = rushMain.of_getArenaName();
			Location playerLoc1 = rushMain.of_getSpawnPlayerLocation(0);
			Location playerLoc2 = rushMain.of_getSpawnPlayerLocation(1);
			Location bedLoc1 = rushMain.of_getBedLocations(0);
			Location bedLoc2 = rushMain.of_getBedLocations(1);
			Location boxLoc1 = rushMain.of_getBoxLocation(0);
			Location boxLoc2 = rushMain.of_getBoxLocation(1);
			ItemStack[] invContent = rushMain.of_getItemStarterPackINV();
			ItemStack[] armorContent = rushMain.of_getItemStarterPackARMOR();

			int restartCounter = rushMain.of_getRestartCounter();
			
			// The session Rush takes locations, kits and restart counter from the template but
			// names the copied world.
			Rush rush = new Rush(new Location[] {playerLoc1, playerLoc2}, new Location[] {bedLoc1, bedLoc2},
				new Location[] {boxLoc1, boxLoc2}, invContent, armorContent, copiedWorld.getName(), arenaName,
				restartCounter, false);
			// Locations copied from the template still name the template world until they are
			// rewritten to the copy here.
			rush.of_updateWorldName2AllLocations(copiedWorld.getName());

			rush.of_setPlayerNames(new String[] {p.getName(), d.getName()});

			// Any pending invitations of both players are replaced with fresh requests before the
			// match starts.
			of_resetRequests(p);
			of_resetRequests(d);

			// of_validate returns null when the rush is usable and otherwise the text that is
			// reported as the failure.
			errorMessage = rush.of_validate();
			if (errorMessage == null) {

				// Only a result above 0 counts as registered; otherwise the copied world is
				// deleted and the failure is reported below.
				int rc = _CONTEXT.of_addRush(rush);

				if (rc > 0) {
					// player <> rush management
					this.players.remove(p.getName());
					this.players.remove(d.getName());
					this.players.put(p.getName(), rush.of_getTargetId());
					this.players.put(d.getName(), rush.of_getTargetId());

					this.waitingPlayers.remove(p.getName());
					this.waitingPlayers.remove(d.getName());

					this.queuePlayers.remove(p.getName());
					this.queuePlayers.remove(d.getName());

					// The leave messages go out after both names were removed from waitingPlayers,
					// so the two leaving players do not receive their own messages.
					of_sendLeaveMessage2WaitingPlayers(p);
					of_sendLeaveMessage2WaitingPlayers(d);

					// The kit is given before the teleport, so both players arrive in survival
					// mode with full health and food.
					of_settingupPlayer4Match(rush, p);
					of_settingupPlayer4Match(rush, d);

					// first 
					p.teleport(rush.of_getSpawnPlayerLocation(0));
					// second 
					d.teleport(rush.of_getSpawnPlayerLocation(1));

					// One Text is reused for both players. The replacement values below are
					// positional and must follow the order added here.
					Text txt = new Text("txt_joinArena", p);
					if (txt.of_fileExists()) {
						txt.of_addReplacement("%invitedPlayer%", d.getName());
						txt.of_addReplacement("%arena%", rush.of_getArenaName());
						txt.of_sendTranslatedText2Player();

						txt.of_setPlayer(d);
						// For d, %invitedPlayer% becomes p's name, so each player sees his
						// opponent in the join text.
						txt.of_setReplacementReplaceValues(new String[] {p.getName(), rush.of_getArenaName()});
						txt.of_sendTranslatedText2Player();

						Spieler ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(p.getName());
						Spieler ds = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(d.getName());

						// Scoreboards are refreshed only on this path, where the join text exists.
						if ((ps != null) && (ds != null)) {
							ds.of_refreshScoreboard();
							ps.of_refreshScoreboard();
						}

					} else {

						// the file 'txt_joinArena' should always exist
						// -> that should not be possible to come here !
						Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(p,
							"The 'txt_joinArena.yml' is not avaible! This is error should not be possible! Anyway try to continue... :)");
					
						Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(d,
							"The 'txt_joinArena.yml' is not avaible! This is error should not be possible! Anyway try to continue... :)");
					}

					// The copied world is kept only on this success path.
					return 1;

				}
			}
			// The session failed after the copy: its world goes again.
			Sys.WORLDSERVICE.of_deleteWorld(copiedWorld);
		}

		// Reached when the template world is missing, validation failed or the context rejected
		// the session; both players and the server log get the same error text.
		Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(p,
			"Error while creating the rush session: " + errorMessage);
		Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(d,
			"Error while creating the rush session: " + errorMessage);
		Sys.of_sendErrorMessage(null, "RushService.of_createRushSession(Rush, Player, Player);", errorMessage);
		return -1;
	}

	/**
	 * Ends a match: wins and played counts are recorded, both players go to the lobby, data is
	 * saved, and the copied world is deleted 100 ticks later; winnerName may match neither player,
	 * in which case nobody gets a win.
	 */
	public void of_destroyRushSession(Rush rush, final String winnerName) {
		final Spieler ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(rush.playerNames[0]);
		final Spieler ds = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(rush.playerNames[1]);

		// If either Spieler is missing, nothing is done, including the world deletion.
		if ((ps != null) && (ds != null)) {
			// reset the death state and interaction points of both players
			if ((ps.of_getInteractionPoints() > 0) || (ds.of_getInteractionPoints() > 0)) {

				ps.of_setDead(false);
				ds.of_setDead(false);

				ps.of_setInteractionPoints(0);
				ds.of_setInteractionPoints(0);
			}
			Player p = ps.of_getPlayer();
			Player d = ds.of_getPlayer();

			// PLAYED -----------------------------------------
			if (p.getName().equals(winnerName)) {
				// The overall win goes to whichever player's name equals winnerName, while both
				// get a played count.
				ps.of_addWin();
			} else if (d.getName().equals(winnerName)) {
				ds.of_addWin();
			}

			ps.of_addPlayed();
			ds.of_addPlayed();

			// SUB STATISTICS ---------------------------------
			of_addRoundWin2Player(ps, winnerName);
			// The final sub-round is counted as well, with the sub-win going to the same winner.
			of_addRoundWin2Player(ds, winnerName);

			// Moving to the lobby can be delayed by 2 seconds, 40 ticks, which still ends before
			// the 100-tick world deletion.
			of_movePlayer2WaitingLobby(ps.of_getPlayer());
			of_movePlayer2WaitingLobby(ds.of_getPlayer());

			of_sendRoundOverMessage("txt_round_is_finally_over", rush, p, winnerName, d);

			// SAVE current player datas
			Sys.SPIELERSERVICE._CONTEXT.of_save(p.getName());
			// Saving comes after all counters above have been updated.
			Sys.SPIELERSERVICE._CONTEXT.of_save(d.getName());

			// The world is looked up again by name when the task runs, so an already deleted world
			// is skipped.
			new BukkitRunnable() {

				@Override
				public void run() {
					// DELETE world
					World world = Bukkit.getWorld(rush.of_getWorldname());
					if (world != null) {
						Sys.WORLDSERVICE.of_deleteWorld(world);
					}

				}
			}.runTaskLater(Main.getPlugin(), 100);

		}
	}

	/**
	 * Between sub-rounds: records the sub-round, parks both players as spectators at their spawns,
	 * sends the round text, clears the block log, and restarts either at once or after the
	 * configured delays.
	 */
	public void of_restartRushMap(Rush rush, final String winnerName) {
		final Spieler ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(rush.playerNames[0]);
		final Spieler ds = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(rush.playerNames[1]);

		if ((ps != null) && (ds != null) && (rush != null)) {
			final Player p = ps.of_getPlayer();
			final Player d = ds.of_getPlayer();

			of_addRoundWin2Player(ps, winnerName);
			of_addRoundWin2Player(ds, winnerName);

			of_settingupPlayer4ResetMatch(rush, p);
			of_settingupPlayer4ResetMatch(rush, d);

			of_sendRoundOverMessage("txt_round_is_over", rush, p, winnerName, d);

			// reset newly placed blocks, that the next round is possible!
			rush.of_resetBlockLogs();

			// if enabled: wait x seconds until reset
			if (of_isUsingWaitBetweenSubRounds()) {
				// The first delay is 2 seconds when either player had interaction points and 0
				// otherwise; with waitTime 8 the restart therefore comes 40+160=200 or 160 ticks
				// after this call.
				int wait4Restart = 0;
				if ((ps.of_getInteractionPoints() > 0) || (ds.of_getInteractionPoints() > 0)) {
					ps.of_setDead(false);
					ds.of_setDead(false);

					ps.of_setInteractionPoints(0);
					ds.of_setInteractionPoints(0);

					wait4Restart = 2;
				}

				new BukkitRunnable() {

					@Override
					public void run() {

						// If either player is offline, or the match is over, at either stage, the restart
						// is not done here.
						if ((p != null) && p.isOnline() && (d != null) && d.isOnline() && (of_getRushByPlayer(p) == rush)) {

							ps.of_sendPlayerCooldownMessage("Rush.RestartBetweenRoundTitle",
								"Sounds.RestartBetweenRoundTitle", of_getWaitTimeBetweenMapReset());
							ds.of_sendPlayerCooldownMessage("Rush.RestartBetweenRoundTitle",
								"Sounds.RestartBetweenRoundTitle", of_getWaitTimeBetweenMapReset());

							new BukkitRunnable() {

								@Override
								public void run() {
									// The same checks are repeated because players may leave, or
									// the match may end, during the waitTime delay.
									if ((p != null) && p.isOnline() && (d != null) && d.isOnline() && (of_getRushByPlayer(p) == rush)) {
										of_forceRushSessionRestart(rush);
									}
								}
							}.runTaskLater(Main.getPlugin(), (20 * of_getWaitTimeBetweenMapReset()));
						}
					}
				}.runTaskLater(Main.getPlugin(), (20 * wait4Restart));

				// if not: reset the match immediately
			} else {
				// Without waiting, the players leave spectator mode and get their kit again right
				// away.
				of_forceRushSessionRestart(rush);
			}

		}
	}

	/**
	 * Counts the new sub-round (for example 2 becomes 3), then teleports both players to their
	 * spawns and gives them the starter kit in survival mode.
	 */
	public void of_forceRushSessionRestart(Rush rush) {
		Spieler ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(rush.of_getPlayerNameByNumber(0));
		Spieler ds = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(rush.of_getPlayerNameByNumber(1));

		if ((ps != null) && (ds != null) && (rush != null)) {

			int playedRounds = rush.of_getRoundsPlayed();
			playedRounds++;
			rush.of_setPlayedRounds(playedRounds);

			// first 
			ps.of_getPlayer().teleport(rush.of_getSpawnPlayerLocation(0));
			// second 
			ds.of_getPlayer().teleport(rush.of_getSpawnPlayerLocation(1));

			of_settingupPlayer4Match(rush, ps.of_getPlayer());
			of_settingupPlayer4Match(rush, ds.of_getPlayer());
		}
	}// +of_forceRushSessionRestart()

	/**
	 * Sends one text file to both players with the same winner and arena values, reusing the Text
	 * object as of_createRushSession does.
	 */
	private void of_sendRoundOverMessage(String txtName, Rush rush, Player p, String winnerName, Player d) {
		Text txt = new Text(txtName, p);
		if (txt.of_fileExists()) {
			txt.of_addReplacement("%winner%", winnerName);
			txt.of_addReplacement("%arena%", rush.of_getArenaName());
			txt.of_sendTranslatedText2Player();

			txt.of_setPlayer(d);
			txt.of_setReplacementReplaceValues(new String[] {winnerName, rush.of_getArenaName()});
			txt.of_sendTranslatedText2Player();
		} else {
			Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(p,
				"The '" + txtName + ".yml' is not avaible! This is error should not be possible! Anyway try to continue... :)");
			Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(d,
				"The '" + txtName + ".yml' is not avaible! This is error should not be possible! Anyway try to continue... :)");
		}
	}

	/**
	 * Every call adds a played sub-round; a sub-win is added only when the player's name equals
	 * winnerName, so a null winner adds none.
	 */
	private void of_addRoundWin2Player(Spieler ps, String winnerName) {
		if (ps != null) {
			ps.of_addSubPlayed();
			if (winnerName != null) {
				if (ps.of_getPlayer().getName().equals(winnerName)) {
					ps.of_addSubWin();
				}
			}
		}
	}

	private void of_settingupPlayer4ResetMatch(Rush rush, Player p) {
		// Only players still mapped in players are reset.
		if ((p != null) && of_playerIsInMatch(p.getName())) {
			// reset the player
			p.getInventory().clear();
			p.setGameMode(GameMode.SPECTATOR);
			if (rush.of_isFirstPlayer(p.getName())) {
				p.teleport(rush.of_getSpawnPlayerLocation(0));
			} else {
				p.teleport(rush.of_getSpawnPlayerLocation(1));
			}
			// The velocity gives a push of half the facing direction, applied after the teleport.
			p.setVelocity(p.getLocation().getDirection().multiply(0.5));
		}
	}// +of_settingupPlayer4ResetMatch()

	/**
	 * Storage and armor are replaced from the rush's starter kit, and health and food are set to
	 * 20.
	 */
	public void of_settingupPlayer4Match(Rush rush, Player p) {
		p.getInventory().clear();
		// starter pack ------------------------------------------
		ItemStack[] content = rush.of_getItemStarterPackINV();
		ItemStack[] contentArmor = rush.of_getItemStarterPackARMOR();
		p.getInventory().setStorageContents(content);
		p.getInventory().setArmorContents(contentArmor);

		/** MATCH MANAGMENT --------------------------------------------- */
		p.setGameMode(GameMode.SURVIVAL);

		p.setHealth(20d);

		p.setFoodLevel(20);
	}

	/**
	 * Gives the kit back, then clears a five-block column at the spawn, from two below to two
	 * above, for example Y 62 to 66 for a spawn at Y 64, and only removes non-air blocks the rush
	 * allows deleting.
	 */
	private void of_respawnDeadPlayer(Rush rush, Player p) {

		// rush, where he died !
		Location loc = of_getRespawnPointByPlayer(rush, p);

		of_settingupPlayer4Match(rush, p);

		// remove old floor - if there is one!
		int minY = loc.getBlockY() - 2;
		int maxY = loc.getBlockY() + 2;

		for (int currentY = minY; currentY <= maxY; currentY++) {

			Block block = loc.getWorld().getBlockAt(loc.getBlockX(), currentY, loc.getBlockZ());
			if (block != null) {
				if (block.getType() != Material.AIR) {
					if (rush.of_canDeleteThisBlockByLoc(block.getLocation())) {
						block.setType(Material.AIR);
					}
				}
			}
		}

		// The teleport comes last, after the column was cleared.
		p.teleport(loc);
	}

	/**
	 * Any name that is not the rush's first player gets spawn index 1.
	 */
	private Location of_getRespawnPointByPlayer(Rush rush, Player p) {
		boolean firstPlayer = rush.of_isFirstPlayer(p.getName());
		Location respawnLoc = null;
		if (firstPlayer) {
			respawnLoc = rush.of_getSpawnPlayerLocation(0);
		} else {
			respawnLoc = rush.of_getSpawnPlayerLocation(1);
		}
		return respawnLoc;
	}

	/**
	 * p is the sender and d the player stored in p's request; of_playerCanBeInvited also confirms
	 * the request, so the invitation and the clickable accept command are sent only once per
	 * target.
	 */
	public void of_sendRequest2Player(Player p, String arenaName) {
		Player d = of_getRequestRequestedPlayer(p);
		if (d != null) {
			if (of_playerCanBeInvited(p)) {
				Text txt = new Text("txt_invite2arena", d);
				txt.of_addReplacement("%arena%", arenaName);
				txt.of_addReplacement("%invitedPlayer%", p.getName());
				txt.of_sendTranslatedText2Player();
				// Clicking runs "rush accept <sender> <arena>", naming the sender and arena this
				// invitation was for.
				Sys.SPIELERSERVICE.of_sendInteractiveMessage(d, "§a[Accept]", "§fAccept the match on §e" + arenaName, "rush accept " + p.getName() + " " + arenaName);

				Sys.MESSAGESERVICE.of_getMessage(p, "Rush.requestSended2Player", d);
			} else {
				Sys.MESSAGESERVICE.of_getMessage(p, "Rush.hasAlreadyRequest", d);
			}
		} else {
			Sys.MESSAGESERVICE.of_sendMsgPlayerIsNotOnline(p);
		}
	}

	/**
	 * Nothing happens without a spawn point and a non-null player; otherwise the player record is
	 * loaded and the actual lobby setup runs in a task after 0 or 2 seconds.
	 */
	public void of_movePlayer2WaitingLobby(final Player p) {
		// check if wait-lobby exists
		if ((Sys.WORLDSERVICE != null) && (Sys.WORLDSERVICE.of_getSpawnPoint() != null) && (p != null)) {

			// A result of 1 is treated as a player newly loaded by this call, as the inline
			// comments state.
			int rc = Sys.SPIELERSERVICE._CONTEXT.of_load(p);
			final Spieler ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(p.getName());
			if (ps != null) {

				// cause player was not in match -> he should be counted
				if (!of_isUsingOneServerMode() && (rc == 1)) {
					// updates the spieler with his old infos inside the datasource ----------
					int storedSuccess = ps.of_storeFullPlayer2File();
					if (storedSuccess == 1) {
						Sys.of_debug("Temp-player-stats for player " + p.getName() + " has been successfully saved.");
					} else {
						Sys.of_debug("Error while saving temp-player-stats for " + p.getName()
							+ "! Sorry for this issue!");
					}
				}

				// player is new for us -> clear the interaction points
				if (rc == 1) {
					ps.of_setInteractionPoints(0);
				}

				final int wait4Restart;

				// Interaction points delay the move by 2 seconds, clear the dead flag and reset
				// the points.
				if (ps.of_getInteractionPoints() > 0) {
					ps.of_setDead(false);

					ps.of_setInteractionPoints(0);
					wait4Restart = 2;
					Sys.of_debug("Player " + p.getName() + " has interaction points wait for reset (2 seconds)");
				} else {
					wait4Restart = 0;
				}

				new BukkitRunnable() {

					@Override
					public void run() {
						if ((p != null) && p.isOnline()) {
							// move player to world -------------
							p.teleport(Sys.WORLDSERVICE.of_getSpawnPoint());

							ps.of_clearAllEffects();
							if (of_isUsingHideOtherPlayers()) {
								Sys.SPIELERSERVICE.of_hideAllPlayers(p, false);
							}

							if (of_isUsingOldCombat()) {
								// A base attack speed of 4 matches the vanilla default, while 99
								// makes the attack cooldown negligible for old-style combat.
								p.getAttribute(Attribute.GENERIC_ATTACK_SPEED).setBaseValue(99);
							} else {
								p.getAttribute(Attribute.GENERIC_ATTACK_SPEED).setBaseValue(4);
							}

							p.setHealth(20);
							p.setFoodLevel(20);
							p.setLevel(0);
							p.setExp(0f);

							p.setGameMode(GameMode.SURVIVAL);
							p.getInventory().clear();

							if (of_isUsingLobbyItems()) {
								// Inventory id 2 is cast to the lobby-items inventory; each
								// non-null item goes into the slot equal to its array index.
								inv_waiting_lobby_items waitingItems = (inv_waiting_lobby_items) Sys.INVENTARSERVICE._CONTEXT.of_getInvById(2);
								if (waitingItems != null) {
									ItemStack[] items = waitingItems.of_getPlayerLobbyItems();
									if ((items != null) && (items.length > 0)) {
										for (int i = 0; i < items.length; i++) {
											if (items[i] != null) {
												p.getInventory().setItem(i, items[i]);
											}
										}
									}
								}
							}

							// remove old data and set current busy
							waitingPlayers.remove(p.getName());
							// Removing first keeps a single entry per name, placed at the end of
							// the list.
							waitingPlayers.add(p.getName());
							// Dropping the name from players ends its match mapping, so
							// of_playerIsInMatch is false from here on.
							players.remove(p.getName());

							requests.remove(p.getName());
							// Any invitation state is reset on entering the lobby.
							requests.put(p.getName(), new RushRequest(p.getName()));

							// send message to all players who is hanging on the lobby
							String message = Sys.MESSAGESERVICE.of_getMessageByMsgKey(
								"Rush.WaitLobbyJoinMessage");

							// The scoreboard refresh and the join broadcast happen only when the
							// join message key exists.
							if (message != null) {
								ps.of_refreshScoreboard();

								// translate
								message = Sys.MESSAGESERVICE.of_translateMessageWithPlayerStats(p, message);

								of_sendMessage2WaitingPlayers(message);
							}
						}
					}
				}.runTaskLater(Main.getPlugin(), (20 * wait4Restart));
			}
		} else {
			Sys.of_sendErrorMessage(null, "RushService.of_movePlayer2WaitingLobby(Player);",
				"You need to set a wait-lobby-spawnpoint!");
		}
	}

	/**
	 * Toggles queue membership; a one-second cooldown, 20 ticks, ignores repeated calls in
	 * between.
	 */
	public void of_addPlayer2WaitingQueue(Player p) {

		if (of_isUsingQueue()) {

			final Spieler ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(p.getName());
			if ((ps != null) && !ps.of_hasCooldown()) {

				ps.of_setCooldown(true);

				new BukkitRunnable() {

					@Override
					public void run() {
						// The cooldown flag is cleared only while the player is still online.
						if ((ps != null) && p.isOnline() && ps.of_hasCooldown()) {
							ps.of_setCooldown(false);
						}
					}
				}.runTaskLater(Main.getPlugin(), 20);

				// Calling again while queued leaves the queue instead of joining twice.
				if (queuePlayers.contains(p.getName())) {
					// is already waiting -> leave the queue
					queuePlayers.remove(p.getName());
					Sys.MESSAGESERVICE.of_getMessage(p, "Rush.QueueLeaveMessage");
				} else {
					// not waiting
					String playerName = p.getName();
					queuePlayers.add(playerName);
					int size = queuePlayers.size();
					// check if there are more than one;
					if (size > 1) {
						// match the player with the first other online player in the queue
						for (int i = 0; i < size; i++) {
							String otherPlayer = queuePlayers.get(i);
							if (!otherPlayer.equals(playerName)) {
								Spieler ds = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(otherPlayer);
								if ((ds != null) && ds.of_getPlayer().isOnline()) {
									queuePlayers.remove(otherPlayer);
									queuePlayers.remove(playerName);

									Sys.RUSHSERVICE.of_resetRequests(p);
									Sys.RUSHSERVICE.of_resetRequests(ds.of_getPlayer());

									// add rush
									Rush rush = of_getRandomRushSession();
									if (rush != null) {

										Sys.RUSHSERVICE.of_createRushSession(rush, p, ds.of_getPlayer());
									} else {
										// sorry
										String errorMsg = "There was an error by auto selecting an arena for you! #RandomRushSession10";
										Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(p, errorMsg);
										Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(ds.of_getPlayer(), errorMsg);
									}
									// Returning here skips the queue join message for matched
									// players.
									return;
								}
							}
						}
					}

					// it was not possible to match two players -> just send default message
					Sys.MESSAGESERVICE.of_getMessage(p, "Rush.QueueJoinMessage");
				}
			}

		}
	}// +of_addPlayer2WaitingQueue

	/**
	 * Main rushes are skipped, and the message is sent only when both players' Spieler records are
	 * found.
	 */
	public void of_sendMessage2BothRushPlayers(Rush rush, String message) {
		if (rush != null) {
			if (!rush.of_isMain()) {
				final Spieler ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(rush.of_getPlayerNameByNumber(0));
				final Spieler ds = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(rush.of_getPlayerNameByNumber(1));

				if ((ds != null) && (ps != null)) {
					ps.of_getPlayer().sendMessage(message);
					ds.of_getPlayer().sendMessage(message);
				}
			}
		}

	}

	public void of_sendLeaveMessage2WaitingPlayers(Player p) {

		String message = Sys.MESSAGESERVICE.of_getMessageByMsgKey("Rush.WaitLobbyLeaveMessage");
		if (message != null) {

			message = Sys.MESSAGESERVICE.of_translateMessageWithPlayerStats(p, message);
			of_sendMessage2WaitingPlayers(message);
		}
	}// +of_sendLeaveMessage2WaitingPlayers

	/**
	 * Sends to every name in waitingPlayers whose Spieler record can be found.
	 */
	public void of_sendMessage2WaitingPlayers(String message) {

		Spieler ps;

		for (String playerName: waitingPlayers) {
			ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(playerName);
			if (ps != null) {
				ps.of_getPlayer().sendMessage(message);
			}
		}
	}

	/**
	 * Replaces the request with a fresh one rather than changing the existing one.
	 */
	public void of_resetRequests(Player p) {
		requests.remove(p.getName());
		requests.put(p.getName(), new RushRequest(p.getName()));
	}

	public void of_updatePlayerSetupMode(Player p, Rush rush) {
		this.rushSetupSession.put(p, rush);
	}

	public void of_removePlayerSetupMode(Player p) {
		this.rushSetupSession.remove(p);
	}

	@Override
	public void of_sendDebugDetailInformation() {

		Sys.of_sendMessage("OneServerMode: " + of_isUsingOneServerMode());
		Sys.of_sendMessage("AutoArenaSelect: " + of_isAutoArenaSelectEnabled());
		Sys.of_sendMessage("Loaded rush/arena files: " + this._CONTEXT.of_getSize());
		Sys.of_sendMessage("MySQL: " + of_isUsingMySQL());
		Sys.of_sendMessage("Chat: " + of_isUsingChat());
		Sys.of_sendMessage("DeathCooldown: " + of_isUsingDeathCooldown());
		Sys.of_sendMessage("HideOtherPlayers: " + of_isUsingHideOtherPlayers());
		Sys.of_sendMessage("LobbyItems: " + of_isUsingLobbyItems());
		Sys.of_sendMessage("OldCombatSystem: " + of_isUsingOldCombat());
		Sys.of_sendMessage("Waiting queue: " + of_isUsingQueue());
		Sys.of_sendMessage("Scoreboard: " + of_isUsingScoreboard());
		Sys.of_sendMessage("WaitBetweenSubRounds: " + of_isUsingWaitBetweenSubRounds());
	}// of_sendDebugDetailInformation()

	/**
	 * Records the sender on the target's request and marks the sender's request confirmed; nothing
	 * changes if the target has no request entry.
	 */
	public void of_confirmRequest2Sender(Player sender) {
		RushRequest request = this.requests.get(sender.getName());
		if ((request != null) && of_playerHasSendARequest(sender)) {
			Player d = request.of_getRequestedPlayer();
			if (d != null) {
				RushRequest nestedRequest = this.requests.get(d.getName());
				if (nestedRequest != null) {
					nestedRequest.of_setRequestSender(sender.getName());
					request.of_setConfirmRequest(true);
				}

			}
		}
	}

	/**
	 * Once a request is confirmed, its requested player can no longer be changed.
	 */
	public void of_addRequestedPlayer2Sender(Player p, String requestedPlayername) {
		RushRequest request = this.requests.get(p.getName());
		if ((request != null) && !request.of_isConfirmedRequest()) {
			request.of_setRequestedPlayer(requestedPlayername);
		}
	}

	/**
	 * Writes and saves the lobby location and updates the world service spawn, but does not turn
	 * one-server mode back on.
	 */
	public void of_setLobbyspawnpoint2Settings(Location loc) {
		LOCS.of_setLocation("Location.WaitLobby", loc);
		LOCS.of_save();
		if (Sys.WORLDSERVICE != null) {
			Sys.WORLDSERVICE.of_setSpawnLoc(loc);
		}
	}

	public void of_deactivateMySQL() {
		if (SQL.of_isConnected()) {
			SQL.of_closeConnection();
		}
		SQL = null;
	}

	public void of_removePlayerFromQueue(String name) {
		queuePlayers.remove(name);
	}

	public void of_removePlayerFromWaitingLobby(String name) {
		waitingPlayers.remove(name);
	}

	/**
	 * Picks a random template index from 0 to length-1; an empty slot at a non-zero index falls
	 * back to index 0, while an empty slot at index 0 yields null.
	 */
	public Rush of_getRandomRushSession() {

		Rush[] rushs = Sys.RUSHSERVICE._CONTEXT.of_getRushMasters();
		if ((rushs != null) && (rushs.length > 0)) {
			boolean lb_continue = true;
			int randomArena = 0;

			try {
				Random random = new Random();
				randomArena = random.nextInt(rushs.length);

				Rush rush = rushs[randomArena];

				// For example with three templates and a pick of 2 whose slot is empty, rushs[0]
				// is returned.
				if ((rush == null) && (randomArena != 0)) {
					// try again to grab from the first
					randomArena = 0;
				} else if (rush == null) {
					lb_continue = false;
				}
			} catch (Exception e2) {
				lb_continue = false;
			}

			if (lb_continue) {
				return rushs[randomArena];
			}

		}

		return null;
	}

	// ************************************************************************************************
	// ***** GETTER & SETTER **************************************************************************
	// ************************************************************************************************

	public Player of_getRequestSender(Player p) {
		// Reads the sender recorded on p's own request by of_confirmRequest2Sender.
		RushRequest request = this.requests.get(p.getName());
		if (request != null) {
			return request.of_getRequestedSenderPlayer();
		}
		return null;
	}

	public Player of_getRequestRequestedPlayer(Player p) {
		RushRequest request = this.requests.get(p.getName());
		if (request != null) {
			return request.of_getRequestedPlayer();
		}
		return null;
	}

	public Rush of_getPlayerSetupRush(Player p) {
		return this.rushSetupSession.get(p);
	}

	/**
	 * Any exception during the lookup, such as one caused by a name not in players, results in
	 * null.
	 */
	public Rush of_getRushByPlayer(Player p) {
		Rush rush = null;
		try {
			 rush = this._CONTEXT.of_getRushById(this.players.get(p.getName()));
		} catch (Exception e) {
		
		}
		return rush;
	}

	/**
	 * An out-of-range index or a null sign array returns null.
	 */
	public RushSign of_getRushSignById(int index) {
		try {
			return this.signs[index];
		} catch (Exception e) {
			return null;
		}
	}

	public String of_getArenaChatformat() {
		return chatArenaFormat;
	}

	public String of_getWaitLobbyChatformat() {
		return chatLobbyFormat;
	}

	/**
	 * Returns a new array of the names currently mapped to a match.
	 */
	public String[] of_getRushPlayersInMatch() {
		return this.players.keySet().toArray(new String[0]);
	}

	public String of_getStatsFilter() {
		return this.statsFilter;
	}

	public String of_getExitCommand4Player() {
		return this.exitCommand;
	}

	public int of_getRespawnTime() {
		return respawnTime;
	}

	public int of_getWaitTimeBetweenMapReset() {
		return waitTime;
	}

	// ************************************************************************************************
	// **** CHECKER ****************************************************************************************
	// ************************************************************************************************

	public boolean of_playerCanBeInvited(Player sender) {

		// True only when the sender's request is unconfirmed, names a target that resolves to a
		// player, and that target has no request of his own; a true result also confirms the
		// request.
		RushRequest request = this.requests.get(sender.getName());
		if ((request != null) && !request.of_isConfirmedRequest()) {

			Player d = of_getRequestRequestedPlayer(sender);
			if (d != null) {
				if (of_playerHasRequest(d)) {
					// player already received a request or has sended some
					return false;
				}

				of_confirmRequest2Sender(sender);
				return true;
			}
		}
		return false;
	}

	public boolean of_playerHasRequest(Player p) {
		RushRequest request = this.requests.get(p.getName());
		if (request != null) {
			return request.of_hasAnRequest();
		}
		return false;
	}

	public boolean of_playerHasConfirmedRequest(Player p) {
		RushRequest request = this.requests.get(p.getName());
		if (request != null) {
			return request.of_isConfirmedRequest();
		}
		return false;
	}

	/**
	 * A request counts as sent as soon as a requested name is stored on it.
	 */
	public boolean of_playerHasSendARequest(Player p) {
		RushRequest request = this.requests.get(p.getName());
		if (request != null) {
			if (request.of_getRequestedName() != null) {
				return true;
			}
		}
		return false;
	}

	public boolean of_playerIsWaiting(String name) {
		return waitingPlayers.contains(name);
	}

	public boolean of_playerIsWaitingInQueue(String name) {
		return queuePlayers.contains(name);
	}

	public boolean of_playerIsInMatch(String name) {
		return players.containsKey(name);
	}

	public boolean of_playerIsInSetupMode(Player p) {
		return rushSetupSession.containsKey(p);
	}

	public boolean of_isUsingOneServerMode() {
		return ib_oneServerMode;
	}

	public boolean of_isAutoArenaSelectEnabled() {
		return ib_autoArenaSelect;
	}

	/**
	 * True exactly while an SQL object exists.
	 */
	public boolean of_isUsingMySQL() {
		if (SQL != null) {
			return true;
		}
		return false;
	}

	/**
	 * Needs the flag, a created scoreboard and no error reported by it.
	 */
	public boolean of_isUsingScoreboard() {
		if (ib_scoreBoard && (SCOREBOARD != null) && !SCOREBOARD.of_hasAnError()) {
			return true;
		}
		return false;
	}

	public boolean of_isUsingChat() {
		return ib_useChat;
	}

	public boolean of_isUsingQueue() {
		return ib_useWaitingQueue;
	}

	public boolean of_isUsingHideOtherPlayers() {
		return ib_hideOtherPlayers;
	}

	public boolean of_isUsingLobbyItems() {
		return ib_useLobbyItems;
	}

	public boolean of_isUsingOldCombat() {
		return ib_isUsingOldCombat;
	}

	public boolean of_isUsingDeathCooldown() {
		return ib_playerDeath;
	}

	public boolean of_isUsingWaitBetweenSubRounds() {
		return ib_waitMapreset;
	}

	public boolean of_isUsingSmartDisconnect() {
		return ib_useSmartDisconnect;
	}

	public boolean of_isUsingNoWeatherChange4WaitLobby() {
		return ib_noWeatherChangeWaitlobby;
	}

	public boolean of_isUsingHideAchievements4Waitlobby() {
		return ib_hideAchievement4Waitlobby;
	}

}
