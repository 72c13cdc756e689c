/*
 * Answers Forge model-state queries from a packed int array. Camera transform types marked in
 * typeMask get their own transform, and an absent part gets the default transform built with
 * defaultMask; any other part gets an empty result. Transforms are built by BlockUtil as a
 * DoubleBuffer and converted to a TRSRTransformation, with identity used when nothing is built.
 */
package miteren;

import java.nio.DoubleBuffer;
import java.util.Optional;

import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraftforge.common.model.IModelPart;
import net.minecraftforge.common.model.IModelState;
import net.minecraftforge.common.model.TRSRTransformation;

final class ModelStateTransform implements IModelState {
   /**
    * Bit i set means the transform type whose BlockUtil.getTransformIndex is i has its own entry.
    */
   private byte typeMask;
   private byte defaultMask;
   /**
    * Element 0 packs a 4-bit field per transform index; BlockUtil reads the rest.
    */
   private int[] transformData;

   public Optional apply(Optional part) {
      // An absent part asks for the default transform.
      boolean useDefault = !part.isPresent();
      if(!useDefault) {
         IModelPart modelPart;
         if((modelPart = (IModelPart)part.get()) instanceof ItemCameraTransforms.TransformType) {
            ItemCameraTransforms.TransformType type;
            if((type = (ItemCameraTransforms.TransformType)modelPart) != ItemCameraTransforms.TransformType.NONE) {
               // With no per-type entries, every real camera type also gets the default.
               if(this.typeMask == 0) {
                  useDefault = true;
               } else {
                  int index;
                  if((this.typeMask & 1 << (index = BlockUtil.getTransformIndex(type))) != 0) {
                     // Tests the 4 bits for this index in element 0: index 2 checks 15 << 8, bits
                     // 8 to 11. A zero field or a null buffer gives identity.
                     if((this.transformData[0] & 15 << (index << 2)) != 0) {
                        DoubleBuffer buffer;
                        if((buffer = BlockUtil.buildTransform(this.transformData, type, false, null, null, null)) != null) {
                           return Optional.of(BlockUtil.toTransformation(buffer));
                        }
                     }

                     return Optional.of(TRSRTransformation.identity());
                  }
               }
            }
         }
      }

      // A part that is not a camera type, is NONE, or has no typeMask bit gets here with
      // useDefault false and receives empty.
      if(useDefault) {
         DoubleBuffer defaultBuffer;
         // Default data starts at the offset BlockUtil.dataOffset derives from element 0; a zero
         // defaultMask skips building and yields identity.
         if(this.defaultMask != 0 && (defaultBuffer = BlockUtil.buildTransform(this.transformData, BlockUtil.dataOffset(this.transformData[0], (byte)0), this.defaultMask, false, null, null, null)) != null) {
            return Optional.of(BlockUtil.toTransformation(defaultBuffer));
         } else {
            return Optional.of(TRSRTransformation.identity());
         }
      } else {
         return Optional.empty();
      }
   }

   public ModelStateTransform(byte typeMask, byte defaultMask, int[] transformData) {
      // Runs before any field is set, so if validate throws, no object is created.
      BlockUtil.validate(transformData, defaultMask, false, false);
      this.typeMask = typeMask;
      this.defaultMask = defaultMask;
      this.transformData = transformData;
   }
}
