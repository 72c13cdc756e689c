// Stand-in for the game's chunk (host program, not rebuilt): the private fields the mod finds by name.
package net.minecraft.world.chunk;

public class Chunk {
	private boolean field_76650_s;
	private int field_82912_p;
	private int[] field_76638_b;
}
