package com.ralritor.basis;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.junit.jupiter.api.AfterEach;

/**
 * Starts the stand-in server in the working folder (target/test-server) with the plug-in from
 * target/classes, as a server enables it, and drives it with console lines.
 */
public abstract class RushServerTest {

	protected static final File FOLDER = new File("").getAbsoluteFile();
	protected static final File PLUGIN = new File(FOLDER, "plugins/Rush");
	protected static final String FILE_MODE = "Settings:\n  MySQL:\n    Use: false\n  OneServerMode:\n    Use: false\n";

	protected CraftServer server;

	/** A new server folder with the given settings.yml (null: the defaults). */
	protected void start(String settings) throws IOException {
		FileUtils.cleanDirectory(FOLDER);
		if (settings != null) write("settings.yml", settings);
		restart();
	}

	/** Starts the server again on the same folder. */
	protected void restart() {
		if (server != null) server.stop();
		server = new CraftServer(FOLDER);
		server.loadPlugin(new File(FOLDER, "../classes"));
	}

	protected void write(String pluginFile, String text) throws IOException {
		File file = new File(PLUGIN, pluginFile);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	protected String read(String pluginFile) throws IOException {
		return Files.readString(new File(PLUGIN, pluginFile).toPath());
	}

	protected void run(String... lines) {
		for (String line : lines) server.run(line);
	}

	protected List<String> got(String player) {
		return server.player(player).received();
	}

	/** Asserts that the player got a line containing the text, then forgets that line and those before it. */
	protected void assertGot(String player, String text) {
		List<String> received = got(player);
		int index = 0;
		while (index < received.size() && !received.get(index).contains(text)) index++;
		assertTrue(index < received.size(), player + " got no '" + text + "' in " + received);
		received.subList(0, index + 1).clear();
	}

	protected void assertConsole(String text) {
		assertTrue(server.console().stream().anyMatch(line -> line.contains(text)), "console has no '" + text + "'");
	}

	/** Lobby spawn set by the operator Admin in world at 0 64 0. */
	protected void lobby() {
		run("op Admin", "join Admin", "Admin /rush set lobby");
	}

	/** The arena Castle in the world arena: spawns at z -10/10, beds at z -12/12, box -20..20. */
	protected void arena(String name) {
		run("world arena", "op Admin", "join Admin",
			"Admin tp arena 0 64 -12", "Admin place 0 64 -12 RED_BED", "Admin /rush set bed 1",
			"Admin tp arena 0 64 12", "Admin place 0 64 12 BLUE_BED", "Admin /rush set bed 2",
			"Admin tp arena 0 64 -10", "Admin /rush set player 1",
			"Admin tp arena 0 64 10", "Admin /rush set player 2",
			"Admin tp arena -20 50 -20", "Admin /rush set box 1",
			"Admin tp arena 20 80 20", "Admin /rush set box 2",
			"Admin give SANDSTONE 64", "Admin give STONE_PICKAXE", "Admin /rush set starterpack",
			"Admin /rush set arena " + name, "Admin /rush save", "Admin tp world 0 64 0");
	}

	/** Alice invites Bob, both waiting in the lobby; Bob accepts: the match on the arena starts. */
	protected void match(String arena) {
		run("join Alice", "join Bob", "Alice /rush join", "Bob /rush join",
			"Alice /rush invite Bob " + arena, "Bob /rush accept Alice " + arena, "tick 5");
	}

	@AfterEach
	void stop() {
		if (server != null) server.stop();
		server = null;
	}
}
