// Stand-in for the game's block model shapes (host program, not rebuilt): the baked model per block state
// (the game fills the store from its model manager; the stand-in's is open for a test to fill), the
// missing model for states without one.
package net.minecraft.client.renderer;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;

public class BlockModelShapes {
	/** bakedModelStore */
	public final Map<IBlockState, IBakedModel> field_178129_a = new IdentityHashMap<>();
	public IBakedModel missingModel;

	/** getModelForState */
	public IBakedModel func_178125_b(IBlockState state) {
		IBakedModel model = this.field_178129_a.get(state);
		return model == null ? this.missingModel : model;
	}
}
