// Stand-in for the game's world class (host program, not rebuilt); its presence marks a deobfuscated game jar.
// The tile-entity list fields are private in the game; the mod reads them directly (WorldLists), so they
// must be opened at run time. As a block access it reads the state from its loaded chunks (air elsewhere).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public abstract class World implements IBlockAccess {
	/** addedTileEntityList */
	public final List<TileEntity> field_147484_a = new ArrayList<>();
	/** tickableTileEntities */
	public final List<TileEntity> field_175730_i = new ArrayList<>();
	/** processingLoadedTiles */
	public boolean field_147481_N;

	/** chunkProvider */
	protected IChunkProvider field_73020_y;

	/** getChunkProvider */
	public IChunkProvider func_72863_F() {
		return this.field_73020_y;
	}

	public IBlockState func_180495_p(BlockPos pos) {
		// Unloaded chunks read as air here; the game instead obtains the chunk, loading it if
		// needed.
		Chunk chunk = func_72863_F().func_186026_b(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
		return chunk == null ? Blocks.field_150350_a.func_176223_P() : chunk.func_186032_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
	}
}
