/*
 * Builds a nine-slot arena-invite menu whose default slot 0 holds a template item with %arena% and
 * %invitedPlayer% placeholders in its name and lore. On the first open, the first filled slot of
 * the stored menu becomes the template. For a player who has sent a request, each open writes one
 * item per arena into the copy being shown. A click turns the clicked item's name back into an
 * arena name, hands it to the rush service as a request and closes the menu.
 */
package com.ralritor.basis.inventory.invs;

import com.ralritor.basis.inventory.Inventar;
import com.ralritor.basis.rush.Rush;
import com.ralritor.basis.sys.Sys;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Nine-slot menu showing one item per arena, as many as it holds; clicking one sends a request for that arena.
 */
public class inv_arena_select4invite extends Inventar {

	ItemStack templateItem;
	
	@Override
	public int of_load() {
		this.inventorieName = "§8[§cArena select§8]";
		this.inv = Bukkit.createInventory(null, 9, this.inventorieName);
		
		this.inv.setItem(0, Sys.INVENTARSERVICE.of_createItemStack(Material.GREEN_DYE, "§8[§6%arena%§8]", new String[] {"§fInvite §a%invitedPlayer%§f to this", "§fmap."}, 1));
		
		
		return 1;
	}

	
	@Override
	public boolean ue_openInventoryEvent(Inventory lokalInv, Player p) {
		if (this.templateItem == null) {
			of_setTemplateItem2Object(this.inv);
		}
		
		of_setArenas2Inventory(p, lokalInv);
		
		return false;
	}

	@Override
	public boolean ue_itemClickEvent(InventoryClickEvent e, Inventory lokalInv, Player p) {
		ItemStack item = e.getCurrentItem();		
		
		if (item != null) {
			ItemMeta meta = item.getItemMeta();
			// The template's display name and the clicked one go to of_getStringWithoutPlaceholder
			// with "%" as the delimiter to get the arena name.
			String arenaName = Sys.of_getStringWithoutPlaceholder(this.templateItem.getItemMeta().getDisplayName(), "%", meta.getDisplayName());
			Sys.RUSHSERVICE.of_sendRequest2Player(p, arenaName);
			
			p.closeInventory();
			return true;
		}
		
		
		return false;
	}
	
	
	private void of_setArenas2Inventory(Player p, Inventory inv) {
		Rush[] rushMasters = Sys.RUSHSERVICE._CONTEXT.of_getRushMasters();
		
		// Only a player with a pending request sees arenas; if the requested player is not found,
		// a not-online message is sent and nothing is filled.
		if (Sys.RUSHSERVICE.of_playerHasSendARequest(p)) {
			Player d = Sys.RUSHSERVICE.of_getRequestRequestedPlayer(p);
			if (d == null) {
				Sys.MESSAGESERVICE.of_sendMsgPlayerIsNotOnline(p);
				return;
			}
			
			if (rushMasters != null && rushMasters.length > 0 && this.templateItem != null) {
				// Bounded by both counts: with 12 arenas in a nine-slot menu only the first 9 are
				// shown.
				for (int i = 0; i < rushMasters.length && i < inv.getSize(); i++) {
					ItemMeta meta = this.templateItem.getItemMeta();
					String[] newLore = null;
					
					@SuppressWarnings("unchecked")
					ArrayList<String> lore = (ArrayList<String>) meta.getLore();
					String arena = rushMasters[i].of_getArenaName().replace("&", "§");
					
					if (lore != null) {
						lore = Sys.of_getReplacedArrayList(lore, "%arena%", arena);
						lore = Sys.of_getReplacedArrayList(lore, "%invitedPlayer%", d.getName());
						
						// newLore stays null when the template has no lore.
						newLore = lore.toArray(new String[0]);	
					}
					
				
					ItemStack item = Sys.INVENTARSERVICE.of_createItemStack(this.templateItem.getType(), meta.getDisplayName().replace("%arena%", arena), newLore, 1);
					inv.setItem(i, item);
				}
			}
		}
	}
	
	private void of_setTemplateItem2Object(Inventory inv) {
		if (inv != null) {
			for (int i = 0; i < inv.getSize(); i++) {
				// The first non-empty slot is taken as the template, slot 0 in the default layout.
				if (inv.getItem(i) != null) {
					this.templateItem = inv.getItem(i);
					return;
				}
			}
		}
	}

}
