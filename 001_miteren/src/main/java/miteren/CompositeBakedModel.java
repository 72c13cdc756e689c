/*
 * Presents several baked models as one. Quad requests are answered by concatenating the parts'
 * quads, while every other model property is delegated to the model that BlockUtil.resolve picks
 * for this composite. The optional keys array splits the candidates into groups, and each group
 * contributes at most one part per request.
 */
package miteren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;

import org.apache.commons.lang3.tuple.Pair;

final class CompositeBakedModel
  implements IBakedModel
{
  /**
   * Parts in order; with keys, they are looked up by slot and may be null.
   */
  public final IBakedModel[] models;
  /**
   * Flat groups, each a header long followed by its keys; null means every part is used.
   */
  private long[] keys;
  
  public final boolean isAmbientOcclusion(IBlockState state)
  {
    return BlockUtil.resolve(this).isAmbientOcclusion(state);
  }
  
  public final ItemCameraTransforms func_177552_f()
  {
    return BlockUtil.resolve(this).func_177552_f();
  }
  
  public final boolean func_177556_c()
  {
    return BlockUtil.resolve(this).func_177556_c();
  }
  
  public final boolean func_177555_b()
  {
    return BlockUtil.resolve(this).func_177555_b();
  }
  
  public CompositeBakedModel(IBakedModel[] models, long[] keys)
  {
    this.models = models;
    this.keys = keys;
  }
  
  /**
   * Merges the quads of the parts; when keys are present, only the parts whose slot matches the
   * hashed quad seed are used.
   */
  public final List func_188616_a(IBlockState state, EnumFacing facing, long rand)
  {
    List quads = null;
    IBakedModel[] models = this.models;
    long[] keys = this.keys;
    int allocCount = 1;
    if (keys != null)
    {
      // The random seed is hashed once and reused for every group.
      int key = BlockUtil.hashKey(rand);
      for (int index = 0; index < keys.length;)
      {
        // In a header, the high 32 bits go to findSlot and the low 32 bits count the keys that
        // follow; with a count of 2, a group at index 0 covers indices 1 and 2, and the next
        // header is at 3.
        long entry = keys[(index++)];
        int slot = BlockUtil.findSlot(keys, index, (int)(entry >>> 32), key);
        index += (int)entry;
        IBakedModel model;
        List quads2;
        // No slot, a null part or an empty quad list leaves the result unchanged.
        if ((slot != -1) && (((model = models[slot]) != null) && !(quads2 = model.func_188616_a(state, facing, rand)).isEmpty())) {
          if (quads == null)
          {
            // The first non-empty list is kept without copying, so a single contributing part
            // costs no allocation, and the result is then that part's own list.
            quads = quads2;
          }
          else
          {
            // On the second contribution, the kept list is copied once into a list sized for both,
            // so no part's list is appended to; allocCount 0 records that the copy exists.
            if (allocCount != 0)
            {
              List list = new ArrayList(quads.size() + quads2.size());
              list.addAll(quads);
              quads = list;
              allocCount = 0;
            }
            quads.addAll(quads2);
          }
        }
      }
    }
    else
    {
      IBakedModel[] models2 = models;
      int count = models.length;
      // Without keys, every part is queried in array order.
      for (int index = 0; index < count; index++)
      {
        List quads2;
        if (!(quads2 = models2[index].func_188616_a(state, facing, rand)).isEmpty()) {
          if (quads == null)
          {
            quads = quads2;
          }
          else
          {
            if (allocCount != 0)
            {
              List list = new ArrayList(quads.size() + quads2.size());
              list.addAll(quads);
              quads = list;
              allocCount = 0;
            }
            quads.addAll(quads2);
          }
        }
      }
    }
    // When nothing contributed, the shared empty list is returned.
    return quads != null ? quads : Collections.emptyList();
  }
  
  public final boolean func_188618_c()
  {
    return BlockUtil.resolve(this).func_188618_c();
  }
  
  public final ItemOverrideList func_188617_f()
  {
    return BlockUtil.resolve(this).func_188617_f();
  }
  
  public final Pair handlePerspective(ItemCameraTransforms.TransformType type)
  {
    return BlockUtil.resolve(this).handlePerspective(type);
  }
  
  public final TextureAtlasSprite func_177554_e()
  {
    return BlockUtil.resolve(this).func_177554_e();
  }
}
