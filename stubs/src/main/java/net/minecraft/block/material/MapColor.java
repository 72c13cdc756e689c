// Stand-in for the game's map colour (host program, not rebuilt): type only.
package net.minecraft.block.material;

public class MapColor {
}
