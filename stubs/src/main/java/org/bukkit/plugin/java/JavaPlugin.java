// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.plugin.java;

import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

/** Base of a plug-in's main class; the server creates it from plugin.yml. */
public abstract class JavaPlugin implements Plugin {
	private String name;
	private Map<String, PluginCommand> commands;

	/** Called by the server right after creating the instance; commands are keyed by lower-case name. */
	public final void init(String name, Map<String, PluginCommand> commands) {
		this.name = name;
		this.commands = commands;
	}

	@Override
	public String getName() { return name; }

	/** The plugin.yml command of that name (any case), or null. */
	public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

	public void onEnable() {}
	public void onDisable() {}
}
