// Stand-in for the game's chunk-section block state container (host program, not rebuilt): the type the
// mod's StateContainer extends; the stand-in holds no states of its own.
package net.minecraft.world.chunk;

import net.minecraft.block.state.IBlockState;

public class BlockStateContainer {
	/** get(x, y, z) */
	public IBlockState func_186016_a(int x, int y, int z) {
		// Always throws here, unlike the game's container, which returns the stored state.
		throw new UnsupportedOperationException("stand-in container holds no states");
	}
}
