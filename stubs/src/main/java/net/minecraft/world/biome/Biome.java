// Stand-in for the game's biome (host program, not rebuilt): type only.
package net.minecraft.world.biome;

public class Biome {
}
