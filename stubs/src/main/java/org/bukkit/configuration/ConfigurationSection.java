// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
	/** The keys of this section; deep adds the nested ones as dotted paths. */
	Set<String> getKeys(boolean deep);
}
