// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.inventory;

import java.util.Arrays;

/** Slots holding item stacks (as given, not copied). */
public class Inventory {
	protected final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	/** Stand-in: the title given to Bukkit.createInventory (shown as the view's title). */
	public String title() { return title; }

	public int getSize() { return items.length; }
	public ItemStack getItem(int slot) { return items[slot]; }
	public void setItem(int slot, ItemStack item) { items[slot] = item; }
	public ItemStack[] getContents() { return items.clone(); }
	public ItemStack[] getStorageContents() { return items.clone(); }

	public void setStorageContents(ItemStack[] contents) {
		Arrays.fill(items, 0, storageSize(), null);
		System.arraycopy(contents, 0, items, 0, Math.min(contents.length, storageSize()));
	}

	public void clear() { Arrays.fill(items, null); }

	protected int storageSize() { return items.length; }
}
