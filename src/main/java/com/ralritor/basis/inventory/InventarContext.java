/*
 * Loads three menus from files named after each menu inside a directory and keeps them in a
 * registry keyed by integer ids. When a menu's file is missing, the menu builds its own default
 * layout and commands, and that layout is written to the file. of_load drives the loading: it
 * derives each file path and hands it to of_loadInventoryByFile, which saves through
 * of_saveInventory2File on the fallback path. Loaded menus can be found by object name, by title
 * or by id. Files keep colour codes as "&" and the menus in memory use "§".
 */
package com.ralritor.basis.inventory;

import com.ralritor.basis.ancestor.Objekt;
import com.ralritor.basis.inventory.invs.inv_arena_select4invite;
import com.ralritor.basis.inventory.invs.inv_top_player_list;
import com.ralritor.basis.inventory.invs.inv_waiting_lobby_items;
import com.ralritor.basis.sys.Sys;
import com.ralritor.basis.utils.Datei;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventarContext extends Objekt {
	
	/*
	 * Verzeichniss, alle Inventare.
	 */
	Map<Integer, Inventar> inventories = new HashMap<>();
	
	/*
	 * Pfad unserer Inventar-Dateien.
	 */
	File directory;
	
	/*
	 * Constructor.
	 */
	public InventarContext(File directory) {
		this.directory = directory;
	}

	@Override
	public int of_load() {
		/*
		 * Arena-select inventory.
		 */
		inv_arena_select4invite inv_select4inv = new inv_arena_select4invite();
		// The path is the directory path plus the menu's object name, the same path
		// of_saveInventory2File writes to.
		Datei datei = new Datei(this.directory.getPath() + "//" + inv_select4inv.of_getObjektName());
		of_loadInventoryByFile(datei, inv_select4inv);
		
		/*
		 * Waiting lobby inventory.
		 */
		inv_waiting_lobby_items inv_waiting = new inv_waiting_lobby_items();
		datei = new Datei(this.directory.getPath() + "//" + inv_waiting.of_getObjektName());
		of_loadInventoryByFile(datei, inv_waiting);
		
		/*
		 * inv_top_player_list
		 */
		inv_top_player_list inv_topList = new inv_top_player_list();
		datei = new Datei(this.directory.getPath() + "//" + inv_topList.of_getObjektName());
		of_loadInventoryByFile(datei, inv_topList);
		
		
		
		// The codes from the three loads are not checked, so this returns 1 even when a default
		// menu could not be saved.
		return 1;
	}
	
	/**
	 * Diese Methode Lädt den Inhalte der Übereginen Datei in ein bestimmtes Inventar.<br>
	 * Existiert die Datei nicht, wird das Standard-Inventar geladen und gespeichert.<br>
	 * Schlägt dieses Speichern fehl, wird -1 zurückgegeben, 1 wenn alles OK.
	 * @param datei
	 * @param inv
	 * @return int
	 */
	public int of_loadInventoryByFile(Datei datei, Inventar inv) {
		if (datei.of_fileExists()) {
			String invName = datei.of_getStringByKey("Inventory.name");
			// Converts the file's "&" codes to the "§" form, reversing the replacement made when
			// saving.
			invName = invName.replace("&", "§");
			int slot = datei.of_getIntByKey("Inventory.slot");
			// The array is sized by the stored slot count and slot i is read from key
			// "Inventory.item.i", so a slot of 9 reads item.0 to item.8 and leaves null where
			// nothing is found.
			ItemStack[] items = new ItemStack[slot];
			for (int i = 0; i < items.length; i++) {
				ItemStack item = datei.of_getItemStackByKey("Inventory.item." + i);
				if (item != null) {
					items[i] = item;
					
					/*
					 * Now we load the custom commands of that item. 
					 */
					
					String[] commands = datei.of_getStringArrayByKey("Inventory.item." + i + ".Commands");
					if (commands != null && commands.length > 0) {
						ItemMeta meta = item.getItemMeta();
						String displayName = meta.getDisplayName();
						
						// Commands are registered by the item's display name, not by its slot, so
						// an item without a display name gets none.
						if (displayName != null && displayName.length() > 0) {
							inv.of_addCommands2ItemName(displayName, commands);
						}
					}
					
				}
			}
			
			// Bukkit requires chest sizes to be multiples of 9, so the stored slot count must be
			// one.
			Inventory inventory = Bukkit.createInventory(null, slot, invName);
			inventory.setStorageContents(items);
			
			inv.of_setInventarName(invName);
			inv.of_setInventory(inventory);
		}
		else {
			// The menu fills itself and defines its commands before saving, so the saved file
			// already holds the default items and their commands.
			inv.of_load();
			inv.of_defineCommands4Inventory();
			
			int rc = this.of_saveInventory2File(inv);
			// On a failed save the menu is not registered, so none of the lookups below will find
			// it.
			if (rc != 1) {
				return -1;
			}
		}
		
		// Ids count up from 1 in registration order; if the first load failed, the second menu
		// would get id 1.
		int id = this.inventories.size() + 1;
		this.inventories.put(id, inv);
		
		return 1;
	}
	
	public int of_saveInventory2File(Inventar inventar) {
		Inventory inventory = inventar.of_getInv();
		
		// Returns -1 without writing anything when the menu has no Bukkit inventory yet.
		if (inventory != null) {
		
			ItemStack[] items = inventory.getStorageContents();
			String inventarName = inventar.of_getInventarName();
			
			int slot = inventory.getSize();
			
			Datei datei = new Datei(this.directory.getPath() + "//" + inventar.of_getObjektName(), false);
			// Auto-save is switched off so the values below are written by the single of_save call
			// at the end.
			datei.of_setAutoSave(false);
			
			datei.of_set("Inventory.name", inventarName.replace("§", "&"));
			datei.of_set("Inventory.slot", slot);
			
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					ItemStack item = items[i];
					if (item != null) {
						// The keys mirror those read when loading, and empty slots are skipped so
						// they load back as null.
						int rc = datei.of_setItemStack("Inventory.item." + i, item);
						
						/*
						 * Setting the commands of the current item if they exist.
						 */
						ItemMeta meta = item.getItemMeta();
						String displayName = meta.getDisplayName();
						if (displayName != null && displayName.length() > 0) {
							String[] cmds = inventar.of_getCommandsByItemName(displayName);
							
							if (cmds != null && cmds.length > 0) {
								List<String> commandsAsList = new ArrayList<String>();
								for (int k = 0; k < cmds.length; k++) {
									commandsAsList.add(cmds[k]);
								}
								datei.of_set("Inventory.item." + i + ".Commands", commandsAsList);
							}
						}
						
						// A failed item write returns -1 right away, before later slots are
						// handled and before of_save.
						if (rc != 1) {
							Sys.of_debug("of_setItemStackAsArray(); Error caused by item in inv: " + inventar.of_getObjektName() + ", item-slot: " + i );
							return -1;
						}
					}
				}
			}
			
			return datei.of_save();
		}
		
		return -1;
	}
	
	public Inventar of_getInvByObjektName(String objektName) {
		if (objektName != null) {
			for (Inventar inv : this.inventories.values()) {
				// Linear search; with duplicate names the first match in HashMap order wins.
				if (inv.of_getObjektName().equals(objektName)) {
					return inv;
				}
			}
		}
		return null;
	}
	
	public Inventar of_getInvByName(String invName) {
		if (invName != null) {
			// Accepts titles written with "&" codes by converting them to the stored "§" form
			// before comparing.
			invName = invName.replace("&", "§");
			for (Inventar inv : this.inventories.values()) {
				if (inv.of_getInventarName().equals(invName)) {
					return inv;
				}
			}
		}
		return null;
	}
	
	public Inventar of_getInvById(int id) {
		// Gives null for an unknown id; ids start at 1.
		return this.inventories.get(id);
	}
	
	
}
