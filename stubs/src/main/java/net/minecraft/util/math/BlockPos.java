// Stand-in for the game's block position (host program, not rebuilt): coordinates and the mutable form's
// no-argument constructor; the neighbour in a direction and the mutable form's setPos.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class BlockPos extends Vec3i {
	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	/** offset */
	public BlockPos func_177972_a(EnumFacing facing) {
		int ordinal = facing.ordinal();
		return new BlockPos(this.x + (ordinal == 4 ? -1 : ordinal == 5 ? 1 : 0), this.y + (ordinal == 0 ? -1 : ordinal == 1 ? 1 : 0),
				this.z + (ordinal == 2 ? -1 : ordinal == 3 ? 1 : 0));
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			super(0, 0, 0);
		}

		/** setPos */
		public BlockPos.MutableBlockPos func_181079_c(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}
	}
}
