/*
 * Defines the waiting-lobby item set: a queue clock in slot 0 and a top-players book in slot 4 of
 * a nine-slot inventory. Each item is given commands keyed by its exact display name.
 * of_getPlayerLobbyItems returns the slots only for a nine-slot inventory.
 */
package com.ralritor.basis.inventory.invs;

import com.ralritor.basis.inventory.Inventar;
import com.ralritor.basis.sys.Sys;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class inv_waiting_lobby_items extends Inventar {

	@Override
	public int of_load() {
		this.inventorieName = "no_name_cause_lobby_items";
		this.inv = Bukkit.createInventory(null, 9, this.inventorieName);
		
		this.inv.setItem(0, Sys.INVENTARSERVICE.of_createItemStack(Material.CLOCK, "§8[§6Wating queue§8]", new String[] {"§fJoin or leave the waiting queue!"}, 1));
		
		this.inv.setItem(4, Sys.INVENTARSERVICE.of_createItemStack(Material.BOOK, "§8[§6Top players§8]", new String[] {"&fShows a list of the top players!"}, 1));
		
		
		return 1;
	}
	
	@Override
	public void of_defineCommands4Inventory() {
		// These names must match the display names set in of_load exactly, colour codes included,
		// because commands are looked up by display name.
		this.of_addCommands2ItemName("§8[§6Wating queue§8]", new String[] {"CMD=rush queue"});
		this.of_addCommands2ItemName("§8[§6Top players§8]", new String[] {"INV=inv_top_player_list", "PLAYSOUND=block.wooden_door.open"});
	}
	
	/**
	 * Return the users lobby items.
	 * @return
	 */
	public ItemStack[] of_getPlayerLobbyItems() {
		if (this.inv != null) {
			// A loaded file with any other slot count gives an error message and null instead of
			// the items.
			if (this.inv.getSize() == 9) {
				return this.inv.getContents();
			}
			else {
				Sys.of_sendErrorMessage(null, "inv_waiting_lobby.of_getPlayerLobbyItems();", "The inventory items for the lobby has a limit of 9 items!");
			}
		}
		
		
		return null;
	}
	
}
