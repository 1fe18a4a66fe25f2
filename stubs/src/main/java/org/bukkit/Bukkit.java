// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

/** Static access to the one running server; every call hands on to it. */
public final class Bukkit {
	private static Server server;

	private Bukkit() {}

	/** A later server replaces an earlier one (tests start several in one JVM). */
	public static void setServer(Server s) { server = s; }
	public static Server getServer() { return server; }

	public static World getWorld(String name) { return server.getWorld(name); }
	public static File getWorldContainer() { return server.getWorldContainer(); }
	public static boolean unloadWorld(String name, boolean save) { return server.unloadWorld(name, save); }
	public static World createWorld(WorldCreator creator) { return server.createWorld(creator); }
	public static Inventory createInventory(InventoryHolder owner, int size, String title) { return server.createInventory(owner, size, title); }
	public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }
	public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
	public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }
}
