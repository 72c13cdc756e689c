// Stand-in for the game's chunk (host program, not rebuilt): the private fields the mod finds by name, its
// world and position, and the block states of its 16x256x16 blocks (air where none is set).
package net.minecraft.world.chunk;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Chunk {
	private boolean field_76650_s;
	private int field_82912_p;
	private int[] field_76638_b;
	private final World field_76637_e;
	/** x */
	public final int field_76635_g;
	/** z */
	public final int field_76647_h;
	private final IBlockState[] states = new IBlockState[16 * 256 * 16];

	public Chunk(World world, int x, int z) {
		this.field_76637_e = world;
		this.field_76635_g = x;
		this.field_76647_h = z;
	}

	/** getBlockState; x and z may be world coordinates */
	public IBlockState func_186032_a(int x, int y, int z) {
		IBlockState state = y < 0 || y > 255 ? null : this.states[(y << 8) + ((z & 15) << 4) + (x & 15)];
		return state == null ? Blocks.field_150350_a.func_176223_P() : state;
	}

	/** setBlockState; returns the old state */
	public IBlockState func_177436_a(BlockPos pos, IBlockState state) {
		// Always returns the old state; the game returns null when the state is unchanged.
		IBlockState old = func_186032_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
		this.states[(pos.func_177956_o() << 8) + ((pos.func_177952_p() & 15) << 4) + (pos.func_177958_n() & 15)] = state;
		return old;
	}

	/** getWorld */
	public World func_177412_p() {
		return this.field_76637_e;
	}
}
