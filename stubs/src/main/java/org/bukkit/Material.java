// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

public enum Material {
	AIR, STONE, GRASS_BLOCK, DIRT, SANDSTONE, OAK_PLANKS, GOLD_BLOCK, BEDROCK, GLASS, WHITE_WOOL, RED_WOOL, BLUE_WOOL,
	RED_BED, BLUE_BED, WHITE_BED, OAK_SIGN, OAK_WALL_SIGN, SPRUCE_SIGN, BIRCH_SIGN,
	STICK, STONE_PICKAXE, WOODEN_PICKAXE, WOODEN_SWORD, IRON_SWORD, IRON_CHESTPLATE, LEATHER_HELMET,
	CLOCK, BOOK, PAPER, COMPASS, BARRIER, PLAYER_HEAD, GREEN_DYE, RED_DYE;

	/** The constant of exactly this name, or null. */
	public static Material getMaterial(String name) {
		try {
			return name == null ? null : valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
