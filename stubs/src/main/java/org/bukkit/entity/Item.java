// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/** A dropped item lying in a world. */
public class Item implements Entity {
	private final World world;
	private final ItemStack stack;

	public Item(World world, ItemStack stack) {
		this.world = world;
		this.stack = stack;
	}

	public ItemStack getItemStack() { return stack; }
	@Override public World getWorld() { return world; }
	@Override public String getName() { return "Item"; }
	@Override public void remove() { world.removeEntity(this); }
}
