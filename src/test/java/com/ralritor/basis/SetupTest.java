/*
 * Checks the setup commands: building and saving an arena, the checks made on saving, loading
 * arenas again at start, the lobby spawn, join and leave signs, and menu files read back with
 * their item actions. Each test starts from a fresh folder in file mode, and an edited plug-in
 * file only takes effect after restart.
 */
package com.ralritor.basis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralritor.basis.sys.Sys;

import java.io.File;

import org.junit.jupiter.api.Test;

/** Arena setup, lobby spawn, signs, menus as files. */
class SetupTest extends RushServerTest {

	@Test
	void arenaIsSavedValidatedAndLoadedAtTheNextStart() throws Exception {
		start(FILE_MODE);
		// With one bed and no player spawns, saving is refused and the missing spawns are named.
		// Exit then leaves the setup mode.
		run("world arena", "op Admin", "join Admin", "Admin tp arena 0 64 -12", "Admin /rush set bed 1", "Admin /rush set arena Red Castle", "Admin /rush save");
		assertGot("Admin", "You need to add 2 playerspawns!");
		run("Admin /rush exit");
		assertGot("Admin", "closed the setup-mode");

		// The full arena is saved to a file named after it: Red Castle gives red_castle.yml.
		arena("Red Castle");
		assertGot("Admin", "The rush arena has been §asuccessfully§f created!");
		assertTrue(new File(PLUGIN, "Arenas/red_castle.yml").exists());
		// Arena names are compared without case, so red castle clashes with Red Castle.
		arena("red castle");
		assertGot("Admin", "already exists");

		restart();
		// After a restart the arena is loaded from its file. Its name is found in any case, and
		// the saved spelling is returned.
		assertEquals("Red Castle", Sys.RUSHSERVICE._CONTEXT.of_getRushByName("RED CASTLE").of_getArenaName());

		// An arena whose world is missing reloads the server once, not again and again.
		write("Arenas/lost.yml", read("Arenas/red_castle.yml").replace("arena", "nowhere"));
		restart();
		// 330 ticks leave room for repeated reloads, yet the console shows only one.
		run("tick 330");
		assertEquals(1, server.console().stream().filter(line -> line.contains("Reloading the plug-ins")).count());
	}

	@Test
	void aFailedArenaSaveIsReported() throws Exception {
		start(FILE_MODE);
		// An empty file named Arenas sits where the arenas folder belongs, so writing the arena
		// file fails.
		write("Arenas", "");
		arena("Castle");
		assertGot("Admin", "Error while saving the rush-object to file!");
	}

	@Test
	void lobbySpawnTakesEffectAtOnce() throws Exception {
		start(FILE_MODE);
		// The lobby spawn is written to locations.yml and used for Bob's join without a restart.
		run("op Admin", "join Admin", "Admin tp world 5 70 5", "Admin /rush set lobby", "join Bob", "Bob /rush join", "tick 2");
		assertTrue(read("Others/locations.yml").contains("WaitLobby"));
		assertEquals(5, server.player("Bob").getLocation().getBlockX());
		assertEquals(70, server.player("Bob").getLocation().getBlockY());
	}

	@Test
	void signsGetTheDesignAndJoinOrLeave() throws Exception {
		start(FILE_MODE);
		lobby();
		// Bob is not an operator and gets no message for his sign.
		run("join Bob", "Bob sign 3 64 3 [MLGRush]|join||");
		assertTrue(server.player("Bob").received().isEmpty());
		// Only join and leave are accepted as the second line, so stay is reported.
		run("Admin sign 1 64 1 [MLGRush]|join||", "Admin sign 2 64 2 [MLGRush]|leave||", "Admin sign 4 64 4 [MLGRush]|stay||");
		assertGot("Admin", "The second line of the sign need to be 'join' or 'leave'");
		// The accepted join sign is rewritten with the coloured Join design.
		run("block world 1 64 1");
		assertConsole("§2§lJoin");

		// Clicking the join sign puts Bob in the waiting lobby, and clicking the leave sign takes
		// him out again.
		run("Bob slot 8", "Bob click 1 64 1", "tick 2");
		assertTrue(Sys.RUSHSERVICE.of_playerIsWaiting("Bob"));
		run("Bob click 2 64 2");
		assertTrue(!Sys.RUSHSERVICE.of_playerIsWaiting("Bob"));
	}

	@Test
	void menusAreReadBackFromTheirFiles() throws Exception {
		start(FILE_MODE);
		String lobbyItems = read("Inventories/inv_waiting_lobby_items.yml");
		assertTrue(lobbyItems.contains("CMD=rush queue"));
		// The default lobby item runs rush queue. Here it is renamed and made to show the text
		// txt_stats instead.
		write("Inventories/inv_waiting_lobby_items.yml", lobbyItems.replace("Wating queue", "Stats").replace("CMD=rush queue", "TXT=txt_stats"));
		// An item with only its type and amount
		write("Inventories/inv_top_player_list.yml", read("Inventories/inv_top_player_list.yml").replaceAll("(?s)      name: '&8\\[&6%name%.*", ""));
		restart();
		lobby();
		// Slot 0 holds the edited item, and its new name shows in the state line on the console.
		run("join Bob", "Bob /rush join", "tick 2", "Bob slot 0", "state Bob");
		assertConsole("§8[§6Stats§8]");
		run("Bob use");
		assertGot("Bob", "Your stats:");
	}

	@Test
	void itemCommandsRunAsWritten() throws Exception {
		start(FILE_MODE);
		String lobbyItems = read("Inventories/inv_waiting_lobby_items.yml");
		// The sound action is replaced by four actions run in order: a sound, closing the
		// inventory, a permission check, and a console command with the player's name and UUID
		// filled in.
		write("Inventories/inv_waiting_lobby_items.yml", lobbyItems.replace("- PLAYSOUND=block.wooden_door.open",
				"- SOUND=entity.cat.ambient\n      - CLOSE\n      - PERM=rush.rush_setup\n      - SCMD=say %p% %uuid%"));
		restart();
		lobby();
		run("Admin /rush join", "join Bob", "Bob /rush join", "tick 2", "Bob slot 4", "Bob use");
		// Bob gets the sound and the closed inventory before the permission check stops him, so
		// his console command never runs.
		assertGot("Bob", "sound: entity.cat.ambient");
		assertGot("Bob", "You have no permissions for this!");
		assertTrue(server.player("Bob").getOpenInventory() == null);
		// Admin passes the check, so the command is dispatched with both placeholders filled in.
		// The test server knows no say command and reports it as unknown.
		run("Admin slot 4", "Admin use");
		assertConsole("Unknown command: say Admin " + server.player("Admin").getUniqueId());
		assertTrue(server.console().stream().noneMatch(line -> line.contains("say Bob")));
	}
}
