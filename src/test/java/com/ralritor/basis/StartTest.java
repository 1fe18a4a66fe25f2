/*
 * Checks that a first start writes the default settings, message, text and menu files. It also
 * checks that a player's stats sit in a temporary file while he plays and are saved on stop, and
 * that /rush gives operators and players their own help.
 */
package com.ralritor.basis;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/** Start and stop, the help pages. */
class StartTest extends RushServerTest {

	@Test
	void startWritesTheFilesAndStopSavesThePlayers() throws Exception {
		// null keeps the default settings.yml, which contains OneServerMode.
		start(null);
		for (String file : new String[] {"settings.yml", "messages.yml", "version.yml", "Texts/txt_cmdhelper4user.yml", "Texts/txt_joinArena.yml",
				"Texts/txt_invite2arena.yml", "Texts/txt_round_is_over.yml", "Texts/txt_round_is_finally_over.yml", "Texts/txt_stats.yml",
				"Inventories/inv_arena_select4invite.yml", "Inventories/inv_waiting_lobby_items.yml", "Inventories/inv_top_player_list.yml"}) {
			assertTrue(new File(PLUGIN, file).exists(), file);
		}
		assertConsole("Rush v22.1.0.03 has been enabled.");
		assertTrue(read("settings.yml").contains("OneServerMode"));

		// File mode and a restart, so that Bob can join the waiting lobby.
		write("settings.yml", FILE_MODE);
		restart();
		lobby();
		run("join Bob", "Bob /rush join", "tick 2");
		String uuid = server.player("Bob").getUniqueId().toString();
		// While Bob plays, his stats sit in a TEMP_ file. Stopping the server saves them to the
		// file named by his UUID and removes the TEMP_ file.
		assertTrue(new File(PLUGIN, "Players/TEMP_" + uuid + ".yml").exists());
		server.stop();
		assertTrue(new File(PLUGIN, "Players/" + uuid + ".yml").exists());
		assertFalse(new File(PLUGIN, "Players/TEMP_" + uuid + ".yml").exists());
	}

	@Test
	void helpForOperatorsAndPlayers() throws Exception {
		start(FILE_MODE);
		// Admin, an operator, gets the admin help. Bob gets the player help, which /rush help also
		// shows.
		run("op Admin", "join Admin", "join Bob", "join Eve", "Admin /rush", "Bob /rush");
		assertGot("Admin", "Shows this admin-help.");
		assertGot("Bob", "Hello§d Bob");
		run("Bob /rush help");
		assertGot("Bob", "Hello§d Bob");

		// Without rush.cmd_rush, even the help is refused.
		server.player("Eve").setPermission("rush.cmd_rush", false);
		run("Eve /rush help");
		assertGot("Eve", "You have no permissions for this!");
	}
}
