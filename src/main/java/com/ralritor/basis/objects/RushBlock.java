/*
 * Snapshot of one block's material, block data and biome, taken at construction. of_restoreBlock
 * writes them back onto the block at any location, setting the type before the saved data and
 * biome. It returns 1 when a block was found and -1 otherwise.
 */
package com.ralritor.basis.objects;

import com.ralritor.basis.ancestor.Objekt;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

public class RushBlock extends Objekt{

	// Parameters
	BlockData blockData;
	Material material;
	Biome biome;
	
	public RushBlock(Block block){
		blockData = block.getBlockData();
		material = block.getType();
		biome = block.getBiome();
	}
	
	public int of_restoreBlock(Location loc){
		Block block = loc.getBlock();
		if(block != null){
			block.setType(material);
			block.setBlockData(blockData);
			block.setBiome(biome);
			return 1;
		}
		return -1;
	}	
}
