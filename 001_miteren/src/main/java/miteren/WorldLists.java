/*
 * Returns one of two world entity lists, chosen by a boolean field.
 */
package miteren;

import java.util.List;

import net.minecraft.world.World;

public final class WorldLists {
  public static List selectEntityList(World world) {
    return world.field_147481_N ? world.field_147484_a : world.field_175730_i;
  }
}
