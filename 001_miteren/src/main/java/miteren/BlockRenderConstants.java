/*
 * Holds client rendering values read once at class initialization: the block model shapes and
 * block colors of the running Minecraft client, three tint factors and the ordinal of
 * EnumFacing.UP.
 */
package miteren;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.util.EnumFacing;

public final class BlockRenderConstants
{

    public static final BlockModelShapes blockModelShapes = Minecraft.func_71410_x().func_175602_ab().func_175023_a();
    public static final BlockColors blockColors = Minecraft.func_71410_x().func_184125_al();
    public static final float tintFactors[] = {
        0.5F, 0.8F, 0.6F
    };
    public static final int upFacingOrdinal;

    static 
    {
        upFacingOrdinal = EnumFacing.UP.ordinal();
    }
}
