// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

public interface OfflinePlayer {
	/** The name, or null when the server never saw this player. */
	String getName();
}
