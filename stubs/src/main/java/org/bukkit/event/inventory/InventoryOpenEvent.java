// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends Event {
	private final InventoryView view;

	public InventoryOpenEvent(InventoryView view) { this.view = view; }

	public InventoryView getView() { return view; }
	public Inventory getInventory() { return view.getTopInventory(); }
	public Player getPlayer() { return view.getPlayer(); }
}
