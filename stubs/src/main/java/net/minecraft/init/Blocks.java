// Stand-in for the game's block constants (host program, not rebuilt): air and stone.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class Blocks {
	/** AIR */
	public static final Block field_150350_a = new Block(Material.field_151579_a);
	/** STONE */
	public static final Block field_150348_b = new Block(Material.field_151576_e);
}
