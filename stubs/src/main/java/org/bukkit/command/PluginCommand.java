// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command from plugin.yml. */
public class PluginCommand extends Command {
	private final Plugin plugin;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage, Plugin plugin) {
		super(name, usage);
		this.plugin = plugin;
	}

	public Plugin getPlugin() { return plugin; }
	public CommandExecutor getExecutor() { return executor; }
	public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
