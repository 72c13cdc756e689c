// Stand-in for the game's biome list (host program, not rebuilt): the one biome the mod names.
package net.minecraft.init;

import net.minecraft.world.biome.Biome;

public class Biomes {
	/** PLAINS */
	public static final Biome field_76787_r = new Biome();
}
