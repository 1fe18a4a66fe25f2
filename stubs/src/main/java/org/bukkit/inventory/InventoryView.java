// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/** What a player has open: the top inventory with its title. */
public class InventoryView {
	private final Player player;
	private final Inventory top;
	private final String title;

	public InventoryView(Player player, Inventory top, String title) {
		this.player = player;
		this.top = top;
		this.title = title;
	}

	public Player getPlayer() { return player; }
	public Inventory getTopInventory() { return top; }
	public String getTitle() { return title; }
}
