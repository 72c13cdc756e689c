// Stand-in for the game's chunk provider (host program, not rebuilt): the loaded chunk at x, z, or null.
package net.minecraft.world.chunk;

public interface IChunkProvider {
	/** getLoadedChunk */
	Chunk func_186026_b(int x, int z);
}
