// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.attribute;

public enum Attribute { GENERIC_ATTACK_SPEED }
