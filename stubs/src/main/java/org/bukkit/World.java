// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A world is a folder: uid.dat and session.lock as a server writes them, and blocks.txt with one block a line
 * ("X Y Z MATERIAL", a sign's four lines follow, each after a tab), rewritten on every block change.
 * Blocks not in the file are AIR.
 */
public class World {
	private final String name;
	private final File folder;
	private final UUID uid;
	/** "X Y Z" to the material name, followed by a sign's lines. */
	private final Map<String, String[]> blocks = new LinkedHashMap<>();
	private final Map<GameRule<?>, Object> gameRules = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private long time;
	private int weatherDuration, clearWeatherDuration, thunderDuration;
	private boolean storm, thundering;

	/** Loads the world from its folder, creating what is missing (called by the server). */
	public World(String name, File folder) {
		this.name = name;
		this.folder = folder;
		try {
			folder.mkdirs();
			File uidFile = new File(folder, "uid.dat");
			if (uidFile.exists()) {
				try (DataInputStream in = new DataInputStream(new FileInputStream(uidFile))) {
					uid = new UUID(in.readLong(), in.readLong());
				}
			} else {
				uid = UUID.randomUUID();
				try (DataOutputStream out = new DataOutputStream(new FileOutputStream(uidFile))) {
					out.writeLong(uid.getMostSignificantBits());
					out.writeLong(uid.getLeastSignificantBits());
				}
			}
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(folder, "session.lock")))) {
				out.writeLong(System.currentTimeMillis());
			}
			File file = blocksFile();
			if (file.exists()) {
				for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
					String[] parts = line.split("\t", -1);
					String[] pos = parts[0].split(" ");
					if (pos.length == 4) {
						parts[0] = pos[3];
						blocks.put(pos[0] + " " + pos[1] + " " + pos[2], parts);
					}
				}
			} else {
				saveBlocks();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getName() { return name; }
	public File getWorldFolder() { return folder; }
	public UUID getUID() { return uid; }

	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

	public List<Player> getPlayers() {
		return Bukkit.getOnlinePlayers().stream().filter(p -> p.getLocation().getWorld() == this).collect(Collectors.toList());
	}

	public List<Entity> getEntities() { return new ArrayList<>(entities); }

	/** A dropped item entity lying in this world. */
	public Item dropItem(Location loc, ItemStack stack) {
		Item item = new Item(this, stack);
		entities.add(item);
		return item;
	}

	/** Called by Item.remove(). */
	public void removeEntity(Entity entity) { entities.remove(entity); }

	public <T> boolean setGameRule(GameRule<T> rule, T value) {
		gameRules.put(rule, value);
		return true;
	}

	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public int getWeatherDuration() { return weatherDuration; }
	public void setWeatherDuration(int ticks) { weatherDuration = ticks; }
	public int getClearWeatherDuration() { return clearWeatherDuration; }
	public void setClearWeatherDuration(int ticks) { clearWeatherDuration = ticks; }
	public int getThunderDuration() { return thunderDuration; }
	public void setThunderDuration(int ticks) { thunderDuration = ticks; }
	public boolean hasStorm() { return storm; }
	public void setStorm(boolean storm) { this.storm = storm; }
	public void setThundering(boolean thundering) { this.thundering = thundering; }

	// The block store behind Block and Sign.

	/** The material name and, for a sign, its lines; null for AIR. */
	public String[] blockEntry(int x, int y, int z) { return blocks.get(x + " " + y + " " + z); }

	/** Sets a block (AIR removes it), keeping the given sign lines, and writes blocks.txt. */
	public void setBlockEntry(int x, int y, int z, Material type, String... signLines) {
		String key = x + " " + y + " " + z;
		if (type == Material.AIR) {
			blocks.remove(key);
		} else {
			String[] entry = new String[1 + signLines.length];
			entry[0] = type.name();
			System.arraycopy(signLines, 0, entry, 1, signLines.length);
			blocks.put(key, entry);
		}
		saveBlocks();
	}

	private File blocksFile() { return new File(folder, "blocks.txt"); }

	private void saveBlocks() {
		StringBuilder out = new StringBuilder();
		blocks.forEach((pos, entry) -> out.append(pos).append(' ').append(String.join("\t", entry)).append('\n'));
		try {
			Files.writeString(blocksFile().toPath(), out, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
