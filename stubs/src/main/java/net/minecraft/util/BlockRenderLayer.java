// Stand-in for the game's block render layer (host program, not rebuilt): the four layers in order.
package net.minecraft.util;

public enum BlockRenderLayer {
	SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT
}
