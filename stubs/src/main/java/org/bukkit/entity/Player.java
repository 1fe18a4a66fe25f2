// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.entity;

import java.util.Collection;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public interface Player extends Entity, CommandSender, OfflinePlayer {
	@Override String getName();
	UUID getUniqueId();
	Player getPlayer();
	boolean isOnline();
	boolean hasPlayedBefore();
	String getDisplayName();
	void setDisplayName(String name);

	Location getLocation();
	boolean teleport(Location location);
	void setVelocity(Vector velocity);
	void setFallDistance(float distance);

	GameMode getGameMode();
	void setGameMode(GameMode mode);
	double getHealth();
	void setHealth(double health);
	int getFoodLevel();
	void setFoodLevel(int level);
	int getLevel();
	void setLevel(int level);
	float getExp();
	void setExp(float exp);
	AttributeInstance getAttribute(Attribute attribute);
	Collection<PotionEffect> getActivePotionEffects();
	void removePotionEffect(PotionEffectType type);

	PlayerInventory getInventory();
	ItemStack getItemInHand();
	InventoryView openInventory(Inventory inventory);
	void closeInventory();

	void hidePlayer(Player player);
	void showPlayer(Player player);

	boolean performCommand(String command);
	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
	void playSound(Location location, String sound, float volume, float pitch);
	Spigot spigot();

	class Spigot {
		/**
		 * Does nothing in this stub, whereas Bukkit's base Player.Spigot throws
		 * UnsupportedOperationException.
		 */
		public void sendMessage(BaseComponent... components) {}
	}
}
