// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.block;

public class BlockState {
	private final Block block;

	public BlockState(Block block) { this.block = block; }

	public Block getBlock() { return block; }
}
