/*
 * Orders TextureAtlasSprite objects; comparing any other object type fails the cast.
 */
package miteren;

import java.util.Comparator;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

final class SpriteComparator
  implements Comparator
{
  public SpriteComparator() {}

  // larger sprites first, then by icon name
  public final int compare(Object first, Object second)
  {
    TextureAtlasSprite firstSprite = (TextureAtlasSprite)first;
    // The key is the larger of func_94211_a and func_94216_b, compared in descending order, with
    // func_94215_i compareTo as the tie-break. Example: maxima of 32 for the first sprite and 16
    // for the second give 16 - 32 = -16, so the 32 sprite sorts first.
    return Math.max(((TextureAtlasSprite)second).func_94211_a(), ((TextureAtlasSprite)second).func_94216_b()) - 
      Math.max(firstSprite.func_94211_a(), firstSprite.func_94216_b()) != 0 ? 
      Math.max(((TextureAtlasSprite)second).func_94211_a(), ((TextureAtlasSprite)second).func_94216_b()) - 
      Math.max(firstSprite.func_94211_a(), firstSprite.func_94216_b()) : 
      firstSprite.func_94215_i().compareTo(((TextureAtlasSprite)second).func_94215_i());
  }
}
