/*
 * Drives whole matches on the arena Castle through console lines and checks what players get told,
 * where they stand, which blocks change and which statistics are counted and saved. Each test
 * starts a fresh folder in file mode, sets the lobby, builds the arena and only then starts a
 * match, since the match needs the saved arena. Time passes only through tick lines, so cooldowns
 * and waits are passed by running enough ticks.
 */
package com.ralritor.basis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralritor.basis.spieler.Spieler;
import com.ralritor.basis.sys.Sys;

import java.io.File;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Match, leaving a match, arena chat, scoreboard, statistics in files, debug. */
class MatchTest extends RushServerTest {

	/**
	 * Looks up the plug-in's statistics object for a player by name, so counters can be read after
	 * the actions.
	 */
	private Spieler spieler(String name) {
		return Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(name);
	}

	@Test
	void matchWithDeathsSubRoundsAndTheFinalWin() throws Exception {
		// A short death cooldown and a short wait between sub-rounds, so the tick 45 and tick 60
		// steps below get past them.
		start(FILE_MODE + "  PlayerDeathCooldown:\n    Time: 2\n  WaitBetweenSubRounds:\n    Time: 2\n");
		lobby();
		arena("Castle");
		// RestartCounter 3 makes Bob's first bed break end only a sub-round and his second end the
		// match. The restart loads the changed arena file.
		write("Arenas/castle.yml", read("Arenas/castle.yml").replace("RestartCounter: 1", "RestartCounter: 3"));
		restart();
		match("Castle");
		Player alice = server.player("Alice"), bob = server.player("Bob");
		String session = bob.getWorld().getName();
		// Each match plays in its own copied world, whose folder lies in the server folder.
		assertTrue(session.startsWith("MLGRush_arena_session"));
		assertTrue(new File(FOLDER, session).isDirectory());
		// Bob stands on player spawn 1 at z -10, next to the red bed at z -12, and holds the
		// starter pack's sandstone in slot 0.
		assertEquals(-10, bob.getLocation().getBlockZ());
		assertEquals(Material.SANDSTONE, bob.getInventory().getItem(0).getType());
		assertGot("Alice", "Your match against §aBob");

		// Bob loses the 4 of Alice's hit and ends at 16. This hit also makes Alice the player
		// credited with his death below.
		run("Alice hurt 17", "Alice hit Bob 4");
		assertEquals(16, bob.getHealth());
		// y 30 lies under the box, whose floor is at y 50, and the plug-in counts that as a death.
		// The kill goes to Alice, and Bob spectates until the cooldown is over.
		run("Bob move 0 30 -10");
		assertGot("Alice", "§aBob§f was killed by §cAlice§f!");
		assertEquals(1, spieler("Alice").of_getKills());
		assertEquals(GameMode.SPECTATOR, bob.getGameMode());
		run("tick 45");
		assertEquals(GameMode.SURVIVAL, bob.getGameMode());
		assertEquals(-10, bob.getLocation().getBlockZ());

		// Entering his bed and a spectator teleport are both refused, so Bob stays at z -10.
		run("Bob bed 0 64 -12", "Bob tp " + session + " 0 64 0 SPECTATE");
		assertEquals(-10, bob.getLocation().getBlockZ());
		assertConsole("cancelled: PlayerBedEnterEvent");
		// The sandstone Bob placed can be broken, leaving AIR, but his own bed at z -12 stays a
		// RED_BED.
		run("Bob place 0 64 0 SANDSTONE", "Bob break 0 64 0", "Bob break 0 64 -12", "block " + session + " 0 64 0", "block " + session + " 0 64 -12");
		assertConsole("AIR");
		assertConsole("RED_BED");

		// Breaking the other bed at z 12 wins a sub-round but not yet the match.
		run("Bob place 1 64 1 SANDSTONE", "Bob break 0 64 12");
		assertGot("Bob", "§aBob§f has won this round on §eCastle");
		// After the wait between sub-rounds, Alice is back in survival with her starter pack.
		run("block " + session + " 1 64 1", "tick 60");
		assertEquals(GameMode.SURVIVAL, alice.getGameMode());
		assertEquals(Material.SANDSTONE, alice.getInventory().getItem(0).getType());

		// The second bed break ends the match. Both players return to world, the session folder is
		// deleted, and the stats count one match made of two sub-rounds.
		run("Bob break 0 64 12", "tick 110");
		assertGot("Alice", "§aBob§f has won the match on §eCastle");
		assertEquals("world", bob.getWorld().getName());
		assertFalse(new File(FOLDER, session).exists());
		assertEquals(1, spieler("Bob").of_getWins());
		assertEquals(1, spieler("Alice").of_getPlayed());
		assertEquals(2, spieler("Bob").of_getSubWins());
		assertEquals(2, spieler("Alice").of_getSubPlayed());
		assertTrue(read("Players/" + bob.getUniqueId() + ".yml").contains("Wins: 1"));
	}

	@Test
	void twoMatchesOnOneArenaKeepTheirOwnWorlds() throws Exception {
		start(FILE_MODE);
		lobby();
		arena("Castle");
		match("Castle");
		// Carl and Dora start a second match on the same arena while the first one runs.
		run("join Carl", "join Dora", "Carl /rush join", "Dora /rush join", "Carl /rush invite Dora Castle", "Dora /rush accept Carl Castle", "tick 5");
		// Each match gets its own session world, while the arena's stored spawns still point into
		// the template world arena.
		assertNotEquals(server.player("Bob").getWorld().getName(), server.player("Dora").getWorld().getName());
		assertEquals("arena", Sys.RUSHSERVICE._CONTEXT.of_getRushByName("Castle").of_getSpawnPlayerLocation(0).getWorld().getName());
		// A move inside the box is no death, so Bob stays in the match with 0 deaths.
		run("Bob move 0 64 -9");
		assertTrue(Sys.RUSHSERVICE.of_playerIsInMatch("Bob"));
		assertEquals(0, spieler("Bob").of_getDeaths());

		// A world that cannot be copied is reported to both players.
		new File(FOLDER, "arena/uid.dat").delete();
		run("join Eve", "join Finn", "Eve /rush join", "Finn /rush join", "Eve /rush invite Finn Castle", "Finn /rush accept Eve Castle");
		assertGot("Eve", "the world arena couldn't be copied!");
		assertGot("Finn", "the world arena couldn't be copied!");

		// Stopping the server deletes both session world folders.
		File first = new File(FOLDER, server.player("Bob").getWorld().getName()), second = new File(FOLDER, server.player("Dora").getWorld().getName());
		server.stop();
		assertFalse(first.exists() || second.exists());
	}

	@Test
	void leavingOrQuittingGivesTheOtherTheWin() throws Exception {
		start(FILE_MODE);
		lobby();
		arena("Castle");
		// RestartCounter is 3 again, so Alice's bed break ends only a sub-round and Bob's leave
		// decides the match.
		write("Arenas/castle.yml", read("Arenas/castle.yml").replace("RestartCounter: 1", "RestartCounter: 3"));
		restart();
		match("Castle");
		run("Alice break 0 64 -12", "Bob /rush leave", "tick 200");
		assertEquals(1, spieler("Alice").of_getWins());
		assertEquals("world", server.player("Alice").getWorld().getName());
		assertFalse(Sys.RUSHSERVICE.of_playerIsInMatch("Bob"));

		// Quitting just after a new match has started also gives Alice the win, so she has 2. When
		// Bob joins again he can wait in the lobby as before.
		run("Alice /rush invite Bob Castle", "Bob /rush accept Alice Castle", "tick 2", "quit Bob", "tick 2");
		assertEquals(2, spieler("Alice").of_getWins());
		run("join Bob", "Bob /rush join", "tick 2");
		assertTrue(Sys.RUSHSERVICE.of_playerIsWaiting("Bob"));
	}

	@Test
	void chatInTheArenaReachesOnlyThePlayers() throws Exception {
		start(FILE_MODE);
		lobby();
		arena("Castle");
		run("join Eve", "Eve /rush join");
		match("Castle");
		// Eve waits in the lobby and is not in the match. Her earlier messages are dropped, so the
		// isEmpty check below only concerns the chat line.
		got("Eve").clear();
		run("Alice chat gg");
		assertGot("Bob", "§8[§3§lCastle§8]§a Alice§7:§f gg");
		assertTrue(got("Eve").isEmpty());
	}

	@Test
	void scoreboardAndStatsFollowTheStats() throws Exception {
		start(FILE_MODE);
		lobby();
		run("join Bob", "Bob /rush join", "tick 2");
		// Bob's kill count is sent as a score entry of the objective. Adding a kill resends the
		// entry at once, without a tick.
		assertGot("Bob", "score 22.1.0.03 §a0§§ = 9");
		spieler("Bob").of_addKill();
		assertGot("Bob", "score 22.1.0.03 §a1§§ = 9");
		run("Bob /rush show stats");
		assertGot("Bob", "Kills: §a1");
		// Leaving writes the statistics to the player's file.
		run("Bob /rush leave");
		assertTrue(read("Players/" + server.player("Bob").getUniqueId() + ".yml").contains("Kills: 1"));
	}

	@Test
	void debugPrintsThePlayerOnlyInDebugMode() throws Exception {
		start(FILE_MODE);
		lobby();
		run("join Bob", "Bob /rush join", "Admin /rush debug player Bob");
		// Without Debug: true in version.yml, the debug command only answers with this message.
		assertGot("Admin", "The debug-mode is not set to 'true' in the version.yml");
		write("version.yml", read("version.yml").replace("Debug: false", "Debug: true"));
		// The restart brings a new server with no players, so Admin is made operator again and
		// both join before the debug call prints Bob's state to the console.
		restart();
		run("op Admin", "join Admin", "join Bob", "Bob /rush join", "Admin /rush debug player Bob");
		assertConsole("Player: Bob");
		assertConsole("IsInWaitingLobby: true");
	}
}
