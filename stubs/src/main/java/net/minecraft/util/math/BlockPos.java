// Stand-in for the game's block position (host program, not rebuilt): the type and its mutable form's
// no-argument constructor.
package net.minecraft.util.math;

public class BlockPos {
	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
		}
	}
}
