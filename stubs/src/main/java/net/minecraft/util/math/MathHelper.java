// Stand-in for the game's math helper (host program, not rebuilt): the per-position random seed of block
// models, as the game computes it.
package net.minecraft.util.math;

public class MathHelper {
	/** getPositionRandom */
	public static long func_180186_a(Vec3i pos) {
		long seed = (long) (pos.func_177958_n() * 3129871) ^ (long) pos.func_177952_p() * 116129781L ^ (long) pos.func_177956_o();
		return seed * seed * 42317861L + seed * 11L;
	}
}
