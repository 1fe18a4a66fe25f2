/*
 * Loads the menu context from its directory and builds the item stacks the menus show, with
 * colour-translated names and lore. of_load only forwards to the context, so its result is the
 * context's result.
 */
package com.ralritor.basis.inventory;

import com.ralritor.basis.ancestor.Objekt;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Owns the InventarContext (the menus) and builds the items they show.
 */
public class InventarService extends Objekt {

	public InventarContext _CONTEXT;

	public InventarService(File directory) {
		this._CONTEXT = new InventarContext(directory);
	}

	@Override
	public int of_load() {
		return this._CONTEXT.of_load();
	}

	public ItemStack of_createItemStack(Material material, String name, String[] lore, int amount) {
		ItemStack item = new ItemStack(material, amount);
		ItemMeta meta = item.getItemMeta();
		of_setNameAndLore(meta, name, lore);
		item.setItemMeta(meta);
		return item;
	}

	public ItemStack of_createPlayerHead(String playerName, String name, String[] lore, int amount) {
		ItemStack item = new ItemStack(Material.PLAYER_HEAD, amount);
		// The cast holds because Bukkit gives PLAYER_HEAD items skull metadata.
		SkullMeta meta = (SkullMeta) item.getItemMeta();
		meta.setOwner(playerName);
		of_setNameAndLore(meta, name, lore);
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Every '&' becomes '§', so an ampersand meant as plain text also turns into a colour sign;
	 * name must not be null because replace is called on it.
	 */
	private void of_setNameAndLore(ItemMeta meta, String name, String[] lore) {
		// Farbcodes mit '&' werden wie beim Laden aus der Datei übersetzt.
		meta.setDisplayName(name.replace("&", "§"));
		// With lore null the meta keeps the lore it already had; an empty array sets an empty lore
		// list.
		if (lore != null) {
			ArrayList<String> lines = new ArrayList<>();
			for (String line : lore) {
				lines.add(line.replace("&", "§"));
			}
			meta.setLore(lines);
		}
	}
}
