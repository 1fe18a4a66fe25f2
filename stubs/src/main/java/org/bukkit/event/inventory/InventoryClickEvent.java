// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private final Inventory clicked;
	private final int slot;

	public InventoryClickEvent(InventoryView view, Inventory clicked, int slot) {
		this.view = view;
		this.clicked = clicked;
		this.slot = slot;
	}

	public InventoryView getView() { return view; }
	public Inventory getInventory() { return view.getTopInventory(); }
	public Inventory getClickedInventory() { return clicked; }
	public int getSlot() { return slot; }
	/**
	 * Throws when nothing was clicked (clicked null); Bukkit returns null instead.
	 */
	public ItemStack getCurrentItem() { return clicked.getItem(slot); }
}
