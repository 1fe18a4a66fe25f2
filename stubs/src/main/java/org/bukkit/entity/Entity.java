// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.World;

public interface Entity {
	String getName();
	World getWorld();
	void remove();
}
