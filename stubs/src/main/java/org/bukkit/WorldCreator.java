// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

public class WorldCreator {
	private final String name;

	public WorldCreator(String name) { this.name = name; }

	public String name() { return name; }

	/** Takes over the settings of another world; a plain world has none worth copying. */
	public WorldCreator copy(World world) { return this; }

	/** Loads the world from its folder in the world container, creating it when missing. */
	public World createWorld() { return Bukkit.createWorld(this); }
}
