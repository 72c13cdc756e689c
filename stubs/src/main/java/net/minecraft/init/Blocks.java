// Stand-in for the game's block constants (host program, not rebuilt): air (the game's BlockAir: not rendered,
// not opaque) and stone.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumBlockRenderType;

public class Blocks {
	/** AIR */
	public static final Block field_150350_a = new Block(Material.field_151579_a) {
		@Override
		public EnumBlockRenderType func_149645_b(IBlockState state) {
			return EnumBlockRenderType.INVISIBLE;
		}

		@Override
		public boolean func_149662_c(IBlockState state) {
			return false;
		}
	};
	/** STONE */
	public static final Block field_150348_b = new Block(Material.field_151576_e);
}
