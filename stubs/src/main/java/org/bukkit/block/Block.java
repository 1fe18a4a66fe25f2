// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/** A view of one position in a world's block store. */
public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public Location getLocation() { return new Location(world, x, y, z); }

	public Material getType() {
		String[] entry = world.blockEntry(x, y, z);
		return entry == null ? Material.AIR : Material.valueOf(entry[0]);
	}

	public void setType(Material type) { world.setBlockEntry(x, y, z, type); }

	/** A Sign for any *_SIGN material, else a plain state. */
	public BlockState getState() {
		if (getType().name().endsWith("_SIGN")) {
			String[] entry = world.blockEntry(x, y, z);
			String[] lines = Arrays.copyOfRange(entry, 1, 5);
			for (int i = 0; i < 4; i++)
				if (lines[i] == null) lines[i] = "";
			return new Sign(this, lines);
		}
		return new BlockState(this);
	}

	public BlockData getBlockData() { return new BlockData(getType()); }
	public void setBlockData(BlockData data) { setType(data.getMaterial()); }
	public Biome getBiome() { return Biome.PLAINS; }
	public void setBiome(Biome biome) {}
}
