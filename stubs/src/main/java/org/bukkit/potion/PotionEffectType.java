// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.potion;

/** No effect is ever given in the stand-in, so there are no constants. */
public final class PotionEffectType {
	private PotionEffectType() {}
}
