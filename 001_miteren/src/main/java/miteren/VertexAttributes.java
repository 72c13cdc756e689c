/*
 * Holds a shared OpenAddressMap registry and passes twelve of the game's default vertex formats to
 * BlockUtil.registerFormat when the class initializes.
 */
package miteren;

import java.util.Map;

import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

public final class VertexAttributes {

   public static final Map registry = new OpenAddressMap();


   /**
    * Static initializers run in source order, so registry already exists when these registrations
    * execute.
    */
   static
   {
      BlockUtil.registerFormat(DefaultVertexFormats.field_176600_a);
      BlockUtil.registerFormat(DefaultVertexFormats.field_176599_b);
      BlockUtil.registerFormat(DefaultVertexFormats.field_181703_c);
      BlockUtil.registerFormat(DefaultVertexFormats.field_181704_d);
      BlockUtil.registerFormat(DefaultVertexFormats.field_181705_e);
      BlockUtil.registerFormat(DefaultVertexFormats.field_181706_f);
      BlockUtil.registerFormat(DefaultVertexFormats.field_181707_g);
      BlockUtil.registerFormat(DefaultVertexFormats.field_181708_h);
      BlockUtil.registerFormat(DefaultVertexFormats.field_181709_i);
      BlockUtil.registerFormat(DefaultVertexFormats.field_181710_j);
      BlockUtil.registerFormat(DefaultVertexFormats.field_181711_k);
      BlockUtil.registerFormat(DefaultVertexFormats.field_181712_l);
   }
}
