/*
 * Builds a nine-slot top-player menu with one template item whose name and lore hold player-stat
 * placeholders. On the first open, the first filled slot of the stored menu becomes the template.
 * Each open asks the player service for the best players under the rush service's stats filter and
 * writes one filled-in item per player into every second slot of the shown copy. Every click is
 * cancelled.
 */
package com.ralritor.basis.inventory.invs;

import com.ralritor.basis.inventory.Inventar;
import com.ralritor.basis.spieler.Spieler;
import com.ralritor.basis.sys.Sys;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class inv_top_player_list extends Inventar {

	ItemStack templateItem;
	
	@Override
	public int of_load() {
		this.inventorieName = "§8[§cTop players§8]";
		this.inv = Bukkit.createInventory(null, 9, this.inventorieName);
		
		this.inv.setItem(0, 
				Sys.INVENTARSERVICE.of_createItemStack(Material.PLAYER_HEAD, "§8[§6%name%§8]"
				, new String[] {
				"§fKills:§a %kills%",
				"§fDeaths:§a %deaths%",
				"§fK/D:§a %kd%"}, 1));
		
		
		return 1;
	}

	@Override
	public boolean ue_openInventoryEvent(Inventory lokalInv, Player p) {
		if (templateItem == null) {
			of_setTemplateItem2Object(this.inv);
		}
		
		of_setPlayer2Inventory(p, lokalInv);
		
		return false;
	}

	@Override
	public boolean ue_itemClickEvent(InventoryClickEvent e, Inventory lokalInv, Player p) {

		// Cancelling keeps players from taking the display items out.
		e.setCancelled(true);
		return true;
	}
	
	private void of_setPlayer2Inventory(Player p, Inventory lokalInv) {
		Spieler[] players = Sys.SPIELERSERVICE._CONTEXT.of_getBestPlayerOfAllTime(Sys.RUSHSERVICE.of_getStatsFilter());
		
		// If the list is null or empty, or there is no template, the player gets an error message
		// instead of items.
		if (players != null && players.length > 0 && this.templateItem != null) {
			
			int invSlotIndex = 0;
			for (int i = 0; i < players.length; i++) {
				Spieler ps = players[i];
				if (ps != null) {
					
					String playerName = ps.of_getInfo();
					
					ItemMeta meta = this.templateItem.getItemMeta();
					
					String displayName = meta.getDisplayName();
					// Stat placeholders are translated first, then each of %p%, %name% and
					// %displayname% is replaced by the player's info string.
					displayName = Sys.MESSAGESERVICE.of_translatePlayerStats(ps, displayName); // Übersetze die Kills, Deaths und KD
					displayName = displayName.replace("%p%", playerName).replace("%name%", playerName).replace("%displayname%", playerName);
					
					ArrayList<String> lore = (ArrayList<String>) meta.getLore();
					// The array matches the template's lore length and is empty when there is
					// none.
					String[] newLore = new String[lore != null ? lore.size() : 0];
					if (lore != null && lore.size() > 0) {
						
						for (int k = 0; k < lore.size(); k++) {
							newLore[k] = Sys.MESSAGESERVICE.of_translatePlayerStats(ps, lore.get(k));
						}
					}
					
					ItemStack item = null;
					
					// A player-head template gets a head for the player's info string; i + 1, e.g.
					// 1 for the first player, goes where other item calls pass 1.
					if (this.templateItem.getType() == Material.PLAYER_HEAD) {
						item = Sys.INVENTARSERVICE.of_createPlayerHead(ps.of_getInfo(), displayName, newLore, i + 1);
					}
					else {
						item = Sys.INVENTARSERVICE.of_createItemStack(this.templateItem.getType(), displayName, newLore, i + 1);
					}
					
					// The slot index grows by two for each non-null player, so players land in
					// slots 0, 2, 4, 6 and 8, leaving a gap between them.
					lokalInv.setItem(invSlotIndex, item);
					
					// Wollen einen freien Slot lassen.
					invSlotIndex = invSlotIndex + 2;
					
				}
			}
		}
		else {
			Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(p, "There was an error by retrieving the best players!");
		}
	}
	
	private void of_setTemplateItem2Object(Inventory inv) {
		if (inv != null) {
			for (int i = 0; i < inv.getSize(); i++) {
				if (inv.getItem(i) != null) {
					this.templateItem = inv.getItem(i);
					return;
				}
			}
		}
	}


}
