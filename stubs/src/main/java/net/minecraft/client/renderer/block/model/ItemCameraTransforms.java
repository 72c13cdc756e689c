// Stand-in for the game's camera transforms (host program, not rebuilt): one transform per view, and the
// view types (Forge makes them model parts).
package net.minecraft.client.renderer.block.model;

import net.minecraftforge.common.model.IModelPart;

/**
 * Unlike the game's class, this stub has nothing that maps a TransformType to its field; the
 * game's getTransform returns the matching transform, and the default one for NONE.
 */
public class ItemCameraTransforms {
	public static final ItemCameraTransforms field_178357_a = new ItemCameraTransforms(ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a,
			ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a,
			ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a);
	public final ItemTransformVec3f field_188036_k;
	public final ItemTransformVec3f field_188037_l;
	public final ItemTransformVec3f field_188038_m;
	public final ItemTransformVec3f field_188039_n;
	public final ItemTransformVec3f field_178353_d;
	public final ItemTransformVec3f field_178354_e;
	public final ItemTransformVec3f field_181699_o;
	public final ItemTransformVec3f field_181700_p;

	public ItemCameraTransforms(ItemTransformVec3f thirdPersonLeft, ItemTransformVec3f thirdPersonRight, ItemTransformVec3f firstPersonLeft,
			ItemTransformVec3f firstPersonRight, ItemTransformVec3f head, ItemTransformVec3f gui, ItemTransformVec3f ground, ItemTransformVec3f fixed) {
		this.field_188036_k = thirdPersonLeft;
		this.field_188037_l = thirdPersonRight;
		this.field_188038_m = firstPersonLeft;
		this.field_188039_n = firstPersonRight;
		this.field_178353_d = head;
		this.field_178354_e = gui;
		this.field_181699_o = ground;
		this.field_181700_p = fixed;
	}

	public enum TransformType implements IModelPart {
		NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED
	}
}
