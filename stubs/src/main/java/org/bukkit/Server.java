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

public interface Server {
	World getWorld(String name);
	File getWorldContainer();
	boolean unloadWorld(String name, boolean save);
	World createWorld(WorldCreator creator);
	Inventory createInventory(InventoryHolder owner, int size, String title);
	Collection<? extends Player> getOnlinePlayers();
	PluginManager getPluginManager();
	boolean dispatchCommand(CommandSender sender, String commandLine);
	ConsoleCommandSender getConsoleSender();
	OfflinePlayer getOfflinePlayer(UUID id);
	void reload();
}
