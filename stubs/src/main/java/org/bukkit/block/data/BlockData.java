// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData {
	private final Material material;

	public BlockData(Material material) { this.material = material; }

	public Material getMaterial() { return material; }
}
