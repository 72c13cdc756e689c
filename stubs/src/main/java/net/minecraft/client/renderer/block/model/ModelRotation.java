// Stand-in for the game's model rotation (host program, not rebuilt): the identity rotation, a Forge
// model state.
package net.minecraft.client.renderer.block.model;

import java.util.Optional;

import net.minecraftforge.common.model.IModelPart;
import net.minecraftforge.common.model.IModelState;
import net.minecraftforge.common.model.TRSRTransformation;

public enum ModelRotation implements IModelState {
	X0_Y0;

	@Override
	public Optional<TRSRTransformation> apply(Optional<? extends IModelPart> part) {
		return part.isPresent() ? Optional.empty() : Optional.of(TRSRTransformation.identity());
	}
}
