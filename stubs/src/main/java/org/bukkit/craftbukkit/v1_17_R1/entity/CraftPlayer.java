// Stand-in for the CraftBukkit 1.17 server (no registry serves it): the player of the plain in-memory server.
package org.bukkit.craftbukkit.v1_17_R1.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * An online player. Everything that reaches the player (message, title, sound, clickable line, scoreboard
 * packet) is printed as "[NAME] text" and kept, without the prefix, in received().
 */
public class CraftPlayer implements Player {
	private final CraftServer server;
	private final String name;
	private final UUID uuid;
	private final boolean playedBefore;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<String> hidden = new LinkedHashSet<>();
	private final Map<String, Boolean> permissions = new HashMap<>();
	private final List<String> received = new ArrayList<>();
	private final AttributeInstance attackSpeed = new AttributeInstance(4.0);
	private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(packet -> receive("scoreboard: " + packet)));
	private String displayName;
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int food = 20, level;
	private float exp;
	private InventoryView openView;
	private boolean op;

	public CraftPlayer(CraftServer server, String name, boolean playedBefore, Location location) {
		this.server = server;
		this.name = name;
		this.uuid = uuidOf(name);
		this.playedBefore = playedBefore;
		this.displayName = name;
		this.location = location;
	}

	/** The offline-mode UUID of a name. */
	public static UUID uuidOf(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

	// ---- for tests and the server

	/** Everything that reached this player so far, in order, without the "[NAME] " prefix. */
	public List<String> received() { return received; }

	/** Grants or denies a permission, over plugin.yml's default. */
	public void setPermission(String permission, boolean value) { permissions.put(permission, value); }

	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }

	/** The open menu, or null. */
	public InventoryView getOpenInventory() { return openView; }

	public Set<String> hiddenPlayers() { return hidden; }

	public EntityPlayer getHandle() { return handle; }

	/** Sets the location without an event. */
	public void setLocation(Location location) { this.location = location.clone(); }

	private void receive(String text) {
		received.add(text);
		server.print("[" + name + "] " + text);
	}

	// ---- Player

	@Override public String getName() { return name; }
	@Override public UUID getUniqueId() { return uuid; }
	@Override public Player getPlayer() { return isOnline() ? this : null; }
	@Override public boolean isOnline() { return server.player(name) == this; }
	@Override public boolean hasPlayedBefore() { return playedBefore; }
	@Override public String getDisplayName() { return displayName; }
	@Override public void setDisplayName(String name) { displayName = name == null ? this.name : name; }
	@Override public void remove() {}

	@Override public Location getLocation() { return location.clone(); }
	@Override public World getWorld() { return location.getWorld(); }

	@Override
	public boolean teleport(Location to) { return teleport(to, TeleportCause.PLUGIN); }

	/** Fires PlayerTeleportEvent with the cause and moves the player unless it is cancelled. */
	public boolean teleport(Location to, TeleportCause cause) {
		PlayerTeleportEvent event = server.getPluginManager().callEvent(new PlayerTeleportEvent(this, getLocation(), to.clone(), cause));
		if (event.isCancelled()) return false;
		location = to.clone();
		return true;
	}

	/**
	 * Does nothing in this stub, unlike Bukkit, where it sets the player's velocity;
	 * setFallDistance below is likewise empty, though Bukkit stores the fall distance.
	 */
	@Override public void setVelocity(Vector velocity) {}
	@Override public void setFallDistance(float distance) {}

	@Override public GameMode getGameMode() { return gameMode; }
	@Override public void setGameMode(GameMode mode) { gameMode = mode; }
	@Override public double getHealth() { return health; }
	/**
	 * Stores any value, even negative or above maximum, unlike Bukkit, which throws
	 * IllegalArgumentException outside zero to maximum health.
	 */
	@Override public void setHealth(double health) { this.health = health; }
	@Override public int getFoodLevel() { return food; }
	@Override public void setFoodLevel(int level) { food = level; }
	@Override public int getLevel() { return level; }
	@Override public void setLevel(int level) { this.level = level; }
	@Override public float getExp() { return exp; }
	@Override public void setExp(float exp) { this.exp = exp; }
	/**
	 * Ignores the attribute asked for and always returns the one instance with base 4.0, unlike
	 * Bukkit, which returns the instance of that attribute.
	 */
	@Override public AttributeInstance getAttribute(Attribute attribute) { return attackSpeed; }
	/**
	 * Always an empty list here, and removePotionEffect below does nothing, while Bukkit returns
	 * and removes the player's real effects.
	 */
	@Override public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(); }
	@Override public void removePotionEffect(PotionEffectType type) {}

	@Override public PlayerInventory getInventory() { return inventory; }
	@Override public ItemStack getItemInHand() { return inventory.getItemInMainHand(); }

	/** Fires InventoryOpenEvent (the view's title is the inventory's) and opens it unless cancelled. */
	@Override
	public InventoryView openInventory(Inventory inventory) {
		InventoryView view = new InventoryView(this, inventory, inventory.title());
		if (server.getPluginManager().callEvent(new InventoryOpenEvent(view)).isCancelled()) return null;
		openView = view;
		server.print(name + " opens menu " + view.getTitle());
		return view;
	}

	@Override
	public void closeInventory() {
		if (openView != null) server.print(name + " closes menu " + openView.getTitle());
		openView = null;
	}

	@Override public void hidePlayer(Player player) { hidden.add(player.getName()); }
	@Override public void showPlayer(Player player) { hidden.remove(player.getName()); }

	/** Explicit grants first, then plugin.yml's default (true, false, op, not op); an unknown permission is the op's. */
	@Override
	public boolean hasPermission(String permission) {
		Boolean set = permissions.get(permission);
		if (set != null) return set;
		String def = server.permissionDefault(permission);
		return def == null || def.equals("op") ? op : def.equals("not op") ? !op : def.equals("true");
	}

	@Override
	public boolean performCommand(String command) {
		server.print(name + " issued server command: /" + command);
		return server.dispatchCommand(this, command);
	}

	@Override public void sendMessage(String message) { receive(message); }
	/**
	 * Fade, stay and fade-out times are ignored and only the text is recorded, unlike Bukkit,
	 * which sends them with the title.
	 */
	@Override public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { receive("title: " + title + " | " + subtitle); }
	/**
	 * Location, volume and pitch are ignored here; Bukkit plays the sound at that location with
	 * them.
	 */
	@Override public void playSound(Location location, String sound, float volume, float pitch) { receive("sound: " + sound); }

	@Override
	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void sendMessage(BaseComponent... components) {
				String text = BaseComponent.toPlainText(components);
				ClickEvent click = null;
				HoverEvent hover = null;
				for (BaseComponent c : components) {
					if (click == null) click = c.getClickEvent();
					if (hover == null) hover = c.getHoverEvent();
				}
				if (click == null && hover == null) {
					receive(text);
					return;
				}
				String hoverText = hover == null ? "" : " (hover: " + BaseComponent.toPlainText(hover.getValue()) + ")";
				receive("click: " + text + " -> " + (click == null ? "" : click.getValue()) + hoverText);
			}
		};
	}

	@Override
	public String toString() { return "CraftPlayer{" + name + "}"; }
}
