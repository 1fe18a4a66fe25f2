// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {}
