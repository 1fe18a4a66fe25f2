// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.inventory;

import java.util.Arrays;

/** Slots 0-35 are the storage (0-8 the hotbar), 36-39 the armor (boots to helmet). */
public class PlayerInventory extends Inventory {
	private int heldSlot;

	public PlayerInventory() { super(40, "Inventory"); }

	@Override
	public ItemStack[] getStorageContents() { return Arrays.copyOfRange(items, 0, 36); }

	public ItemStack[] getArmorContents() { return Arrays.copyOfRange(items, 36, 40); }

	public void setArmorContents(ItemStack[] armor) {
		Arrays.fill(items, 36, 40, null);
		System.arraycopy(armor, 0, items, 36, Math.min(armor.length, 4));
	}

	public int getHeldItemSlot() { return heldSlot; }
	public void setHeldItemSlot(int slot) { heldSlot = slot; }
	public ItemStack getItemInMainHand() { return items[heldSlot]; }

	@Override
	protected int storageSize() { return 36; }
}
