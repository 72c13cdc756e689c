/*
 * Fixes at class load the transform-type array from BlockUtil and the indices of the four hand
 * transform types. It also derives two table sizes from the length of that array.
 */
package miteren;

import net.minecraft.client.renderer.block.model.ItemCameraTransforms;

public class HandTransforms
{
    public static final ItemCameraTransforms.TransformType[] transformTypes;
    public static final int firstPersonLeftHand;
    public static final int firstPersonRightHand;
    public static final int thirdPersonLeftHand;
    public static final int tableSize;
    public static final int lookupSize;
    public static final int thirdPersonRightHand;
    
    static final boolean assertionsOff;
    
    static {
        assertionsOff = !HandTransforms.class.desiredAssertionStatus();
        transformTypes = BlockUtil.getTransformTypes();
        thirdPersonLeftHand = BlockUtil.getTransformIndex(ItemCameraTransforms.TransformType.THIRD_PERSON_LEFT_HAND);
        thirdPersonRightHand = BlockUtil.getTransformIndex(ItemCameraTransforms.TransformType.THIRD_PERSON_RIGHT_HAND);
        firstPersonLeftHand = BlockUtil.getTransformIndex(ItemCameraTransforms.TransformType.FIRST_PERSON_LEFT_HAND);
        firstPersonRightHand = BlockUtil.getTransformIndex(ItemCameraTransforms.TransformType.FIRST_PERSON_RIGHT_HAND);
        // Addition binds before the shift, so this is (length + 1) * 4. With 8 types it gives 36,
        // which makes lookupSize 109 and tableSize 8 * 9 + 1 = 73.
        int lookupCapacity = HandTransforms.transformTypes.length + 1 << 2;
        lookupSize = lookupCapacity * 3 + 1;
        tableSize = HandTransforms.transformTypes.length * 3 * 3 + 1;
    }
}
