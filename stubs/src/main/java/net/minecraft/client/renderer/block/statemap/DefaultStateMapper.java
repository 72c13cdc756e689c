// Stand-in for the game's default state mapper (host program, not rebuilt): "registry name#properties";
// the stand-in names the state by its string form.
package net.minecraft.client.renderer.block.statemap;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;

public class DefaultStateMapper extends StateMapperBase {
	@Override
	protected ModelResourceLocation func_178132_a(IBlockState state) {
		return new ModelResourceLocation(String.valueOf(state));
	}
}
