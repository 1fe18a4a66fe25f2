/*
 * Holds one menu: a Bukkit inventory, its name, and a map from an item's display name to the
 * commands that item runs. Subclasses fill the map in of_defineCommands4Inventory and override the
 * open and click hooks, which only return false here.
 */
package com.ralritor.basis.inventory;

import com.ralritor.basis.ancestor.Objekt;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * Basis der Menüs: ein Bukkit-Inventar mit Namen und den Befehlen seiner Items (nach Anzeigename).
 */
public class Inventar extends Objekt {

	protected String inventorieName;
	protected Inventory inv;
	/**
	 * Keyed by display name, so items sharing a name share one command array, and a later
	 * of_addCommands2ItemName for the same name replaces the earlier array.
	 */
	private Map<String, String[]> itemCommands = new HashMap<>();

	public void of_addCommands2ItemName(String displayName, String[] cmds) {
		itemCommands.put(displayName, cmds);
	}

	/**
	 * Menus without own item commands define none.
	 */
	public void of_defineCommands4Inventory() {
	}

	public boolean ue_openInventoryEvent(Inventory lokalInv, Player p) {
		return false;
	}

	public boolean ue_itemClickEvent(InventoryClickEvent e, Inventory lokalInv, Player p) {
		return false;
	}

	public void of_setInventarName(String inventorieName) {
		this.inventorieName = inventorieName;
	}

	public void of_setInventory(Inventory inv) {
		this.inv = inv;
	}

	/**
	 * Gives null when no commands were added under that exact display name, colour codes included.
	 */
	public String[] of_getCommandsByItemName(String displayName) {
		return itemCommands.get(displayName);
	}

	public Inventory of_getInv() {
		return inv;
	}

	public String of_getInventarName() {
		return inventorieName;
	}
}
