/*
 * Drives a test server with scripted steps (joins, commands, ticks, hits, menu clicks) and checks
 * the lobby behaviour by player state and by the chat and console lines recorded. Each test starts
 * the plug-in, mostly in file mode, sets up a lobby and arenas where it needs them, runs steps,
 * then asserts positions, health, food, inventory slots and received messages. Tests that rewrite
 * settings.yml or arena files call restart before the next steps, so the new files are read.
 */
package com.ralritor.basis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralritor.basis.sys.Sys;
import com.ralritor.basis.utils.Datei;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** Waiting lobby, one-server mode, queue, invites, challenges, lobby items and top players, lobby chat, restore at login, stored items. */
class LobbyTest extends RushServerTest {

	@Test
	void joinStoresThePlayerAndLeaveGivesHimBack() throws Exception {
		start(FILE_MODE);
		lobby();
		// Before joining, the second player is moved to x 30, given dirt and hurt by 4, so the
		// asserts can tell the stored state (x 30, dirt in slot 0, health 16) from the lobby state
		// (x 0, clock in slot 0).
		run("join Alice", "Alice /rush join", "tick 2", "join Bob", "Bob tp world 30 64 30", "Bob give DIRT 5", "Bob hurt 4", "Bob /rush join", "tick 2");
		Player bob = server.player("Bob");
		assertEquals(Material.CLOCK, bob.getInventory().getItem(0).getType());
		assertEquals(0, bob.getLocation().getBlockX());
		assertGot("Alice", "§aBob§f has joined the lobby.");

		// Damage, hunger, dropping, breaking blocks, the own menu and rain all get no effect in
		// the lobby: health and food stay 20, the clock stays in slot 0 and the world has no
		// storm.
		run("Bob hurt 5", "Bob hunger", "Bob drop", "Bob break 0 63 0", "Bob menu own 0", "weather world rain", "Bob chat hello");
		assertEquals(20, bob.getHealth());
		assertEquals(20, bob.getFoodLevel());
		assertEquals(Material.CLOCK, bob.getInventory().getItem(0).getType());
		assertFalse(server.getWorld("world").hasStorm());
		assertGot("Alice", "Bob§7:§f hello");
		// A '%' in chat reaches the other player unchanged.
		run("Bob chat 5% more");
		assertGot("Alice", "Bob§7:§f 5% more");

		run("Bob /rush leave");
		assertGot("Alice", "§aBob§f has left the lobby.");
		assertEquals(30, bob.getLocation().getBlockX());
		// 16 is the 20 minus the hurt of 4 from before the join; the hurt of 5 taken in the lobby
		// is gone.
		assertEquals(16, bob.getHealth());
		assertEquals(Material.DIRT, bob.getInventory().getItem(0).getType());
	}

	@Test
	void storedStateIsRestoredAtTheNextLogin() throws Exception {
		start(FILE_MODE);
		lobby();
		run("join Bob", "Bob tp world 30 64 30", "Bob /rush join", "tick 2");
		// The server stops without disabling the plug-in.
		server = new CraftServer(FOLDER);
		server.loadPlugin(new java.io.File(FOLDER, "../classes"));
		run("join Bob");
		assertEquals(30, server.player("Bob").getLocation().getBlockX());

		// A state whose world is not loaded at the leave is kept for the next login.
		run("world w2", "join Carl", "Carl tp w2 7 64 7", "Carl give DIRT", "Carl /rush join", "tick 2");
		// The world is unloaded before the leave; only after it is loaded again does a new login
		// put the player back there, with the dirt in slot 0.
		server.unloadWorld("w2", true);
		run("Carl /rush leave", "world w2", "quit Carl", "join Carl");
		assertEquals("w2", server.player("Carl").getWorld().getName());
		assertEquals(Material.DIRT, server.player("Carl").getInventory().getItem(0).getType());
	}

	@Test
	void itemsSavedAgainUnderTheirKeyLeaveNothingOfTheOldOnes() throws Exception {
		start(FILE_MODE);
		Datei datei = new Datei(new File(PLUGIN, "items").getPath(), false);
		ItemStack withLore = new ItemStack(Material.CLOCK);
		ItemMeta meta = withLore.getItemMeta();
		meta.setLore(List.of("old"));
		withLore.setItemMeta(meta);
		datei.of_setItemStackAsArray("Items", new ItemStack[] {withLore, new ItemStack(Material.DIRT)});
		// The second array has a clock without lore and an empty slot, so reading back must show
		// no lore and null in slot 1, leaving nothing from the first write.
		datei.of_setItemStackAsArray("Items", new ItemStack[] {new ItemStack(Material.CLOCK), null});
		ItemStack[] items = datei.of_getItemStackByKeyAsArray("Items", 2);
		assertNull(items[0].getItemMeta().getLore());
		assertNull(items[1]);
	}

	@Test
	void oneServerModeSendsEveryoneToTheLobby() throws Exception {
		// Settings that only switch MySQL off, instead of FILE_MODE.
		start("Settings:\n  MySQL:\n    Use: false\n");
		lobby();
		// The lobby spawn is set at z 50; after the restart a player who just joins is there after
		// 25 ticks and counts as waiting, without any /rush join.
		run("Admin tp world 0 64 50", "Admin /rush set lobby");
		restart();
		run("join Bob", "tick 25");
		assertEquals(50, server.player("Bob").getLocation().getBlockZ());
		assertTrue(Sys.RUSHSERVICE.of_playerIsWaiting("Bob"));
		run("Bob /rush leave");
		// Leaving in this mode sends the player a line containing "hub".
		assertGot("Bob", "hub");
	}

	@Test
	void queueMatchesTwoPlayers() throws Exception {
		start(FILE_MODE);
		lobby();
		arena("Castle");
		// The first queue command joins the queue and the second leaves it, which gives the leave
		// message; the second player's queue then matches both within 5 ticks.
		run("join Alice", "join Bob", "Alice /rush join", "Bob /rush join", "Alice /rush queue", "tick 20", "Alice /rush queue", "tick 20");
		assertGot("Alice", "You have left the waiting queue.");
		run("Alice slot 0", "Alice use", "Alice slot 4", "Alice use", "Bob /rush queue", "tick 5");
		assertTrue(Sys.RUSHSERVICE.of_playerIsInMatch("Alice"));
		assertTrue(Sys.RUSHSERVICE.of_playerIsInMatch("Bob"));
		// The menu opened in the lobby is still open: nothing of his own moves into it.
		CraftPlayer alice = server.player("Alice");
		// A click into the player's own inventory while the menu from the lobby is open must be
		// cancelled.
		assertTrue(server.getPluginManager().callEvent(new InventoryClickEvent(alice.getOpenInventory(), alice.getInventory(), 0)).isCancelled());
	}

	@Test
	void invitesAreAcceptedDeclinedOrRefused() throws Exception {
		start(FILE_MODE);
		lobby();
		arena("Castle");
		run("join Alice", "join Bob", "Alice /rush join", "Bob /rush join",
			"Alice /rush invite Alice", "Alice /rush invite Carl", "Alice /rush invite Bob Nowhere");
		assertGot("Alice", "You cannot invite yourself!");
		assertGot("Alice", "This player is not online!");
		assertGot("Alice", "This arena does not exist!");

		// Without an arena name the invite names Castle, the only arena set up.
		run("Alice /rush invite Bob");
		assertGot("Bob", "invites you to a match on §eCastle");
		assertGot("Alice", "Your request has been sent to §aBob");
		run("Bob /rush decline Alice");
		assertGot("Alice", "§aBob§f has declined your request.");

		run("Alice /rush invite Bob Castle");
		assertGot("Bob", "-> /rush accept Alice Castle");
		// A third player invited in between doesn't stop the accepted match.
		run("join Carl", "Carl /rush join", "tick 2", "Alice /rush invite Carl Castle", "Bob /rush accept Alice Castle", "tick 2");
		assertTrue(Sys.RUSHSERVICE.of_playerIsInMatch("Bob"));
	}

	@Test
	void hittingAWaitingPlayerChallengesHim() throws Exception {
		start(FILE_MODE);
		lobby();
		arena("Red Castle");
		// A hit of 3 on a waiting player does no damage, so health stays 20; choosing slot 0 in
		// the menu that opens sends the invite.
		run("join Alice", "join Bob", "Alice /rush join", "Bob /rush join", "tick 2", "Alice hit Bob 3");
		assertEquals(20, server.player("Bob").getHealth());
		run("Alice menu 0");
		assertGot("Bob", "invites you to a match on §eRed Castle");

		// With automatic arena selection on, the hit alone sends the invite, without a menu
		// choice.
		write("settings.yml", read("settings.yml").replace("AutomaticArenaSelect:\n    Use: false", "AutomaticArenaSelect:\n    Use: true"));
		restart();
		run("join Alice", "join Bob", "Alice /rush join", "Bob /rush join", "tick 2", "Alice hit Bob 3");
		assertGot("Bob", "invites you to a match on §eRed Castle");

		// More arenas than the menu has slots: it shows as many as it holds.
		for (int i = 1; i <= 9; i++) write("Arenas/a" + i + ".yml", read("Arenas/red_castle.yml").replace("ArenaName: Red Castle", "ArenaName: A" + i));
		write("settings.yml", read("settings.yml").replace("AutomaticArenaSelect:\n    Use: true", "AutomaticArenaSelect:\n    Use: false"));
		restart();
		run("join Alice", "join Bob", "Alice /rush join", "Bob /rush join", "tick 2", "Alice hit Bob 3");
		assertTrue(server.console().stream().noneMatch(line -> line.contains("Could not pass event")));
		assertTrue(server.player("Alice").getOpenInventory().getTopInventory().getItem(8) != null);
	}

	@Test
	void topPlayersMenuListsTheBestByTheFilter() throws Exception {
		start(FILE_MODE);
		lobby();
		run("join Alice", "join Bob", "Alice /rush join", "Bob /rush join", "tick 2");
		// Seven stored kills put the second player first under the KILLS filter, so his item in
		// slot 0 carries his name between coloured brackets.
		Sys.SPIELERSERVICE._CONTEXT.of_getSpieler("Bob").of_setKill(7);
		Sys.SPIELERSERVICE._CONTEXT.of_save("Bob");
		run("Alice slot 4", "Alice use");
		assertGot("Alice", "block.wooden_door.open");
		assertEquals("§8[§6Bob§8]", server.player("Alice").getOpenInventory().getTopInventory().getItem(0).getItemMeta().getDisplayName());

		// An unknown filter value is reported on the console once the menu opens.
		write("settings.yml", read("settings.yml").replace("Filter: KILLS", "Filter: LOSSES"));
		restart();
		run("join Alice", "Alice /rush join", "tick 2", "Alice slot 4", "Alice use");
		assertConsole("The filter 'LOSSES' does not exists!");
	}
}
