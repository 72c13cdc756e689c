// Stand-in for Forge's model state (host program, not rebuilt): the transformation of a part, or of the
// whole model for an absent part.
package net.minecraftforge.common.model;

import java.util.Optional;

public interface IModelState {
	Optional<TRSRTransformation> apply(Optional<? extends IModelPart> part);
}
