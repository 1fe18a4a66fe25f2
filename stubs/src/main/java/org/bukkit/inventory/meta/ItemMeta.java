// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
	private String displayName;
	private ArrayList<String> lore;
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

	public boolean hasDisplayName() { return displayName != null; }
	/** "" when none is set. */
	public String getDisplayName() { return displayName == null ? "" : displayName; }
	public void setDisplayName(String name) { displayName = name; }

	/** A copy of the lore (an ArrayList), or null when none is set. */
	public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

	public void addItemFlags(ItemFlag... add) { flags.addAll(Arrays.asList(add)); }

	/**
	 * This stub ignores ignoreLevelRestriction and stores any level, unlike Bukkit, which with
	 * false rejects a level outside the enchantment's range and returns false.
	 */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
	}

	public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.lore = lore == null ? null : new ArrayList<>(lore);
			copy.flags = EnumSet.copyOf(flags);
			copy.enchants = new LinkedHashMap<>(enchants);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
