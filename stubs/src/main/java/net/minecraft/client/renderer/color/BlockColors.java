// Stand-in for the game's block colours (host program, not rebuilt): the colour of a tinted quad; the
// stand-in registers no colour handlers, so every block answers as an unhandled one does (-1, white).
package net.minecraft.client.renderer.color;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public class BlockColors {
	/** colorMultiplier */
	public int func_186724_a(IBlockState state, IBlockAccess access, BlockPos pos, int tintIndex) {
		return -1;
	}
}
