// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Kept apart from PlayerMoveEvent, so PlayerMoveEvent handlers do not get teleports. */
public class PlayerTeleportEvent extends PlayerEvent {
	public enum TeleportCause { COMMAND, PLUGIN, SPECTATE, UNKNOWN }

	private final Location from, to;
	private final TeleportCause cause;

	public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) {
		super(player);
		this.from = from;
		this.to = to;
		this.cause = cause;
	}

	public Location getFrom() { return from; }
	public Location getTo() { return to; }
	public TeleportCause getCause() { return cause; }
}
