/*
 * Constants for fluid rendering: face bits, a depth epsilon, tint-derived factors and the water
 * and lava sprites. The sprites are fetched by name from the game's texture atlas once, when the
 * class is initialized, and aren't looked up again afterwards.
 */
package miteren;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.EnumFacing;

public class FluidTextures {
    /**
     * Each bit is 1 shifted by the facing's ordinal, so the bits can be OR-ed into one mask of
     * faces.
     */
    public static final int downFaceBit = 1 << EnumFacing.DOWN.ordinal();
    public static final int upFaceBit = 1 << EnumFacing.UP.ordinal();
    /**
     * The value is 2^-6 (0.015625) when the shaders flag is set and 0.001 otherwise. It is read
     * once, at class load.
     */
    public static final double epsilon = FeatureFlags.shadersMod ? 0x1.0p-6 : 0.001;
    /**
     * Packs the first tint factor into all three colour channels.
     */
    public static final int edgeMask = ModelCache.packRgb(BlockRenderConstants.tintFactors[0], BlockRenderConstants.tintFactors[0],
        BlockRenderConstants.tintFactors[0]);
    public static final float scaleTwo = BlockRenderConstants.tintFactors[2];
    public static final float scaleOne = BlockRenderConstants.tintFactors[1];
    public static final double sqrtTwo = Math.sqrt(2D);
    public static final TextureAtlasSprite waterStillSprite;
    public static final TextureAtlasSprite waterFlowSprite;
    public static final TextureAtlasSprite waterOverlaySprite;
    public static final TextureAtlasSprite lavaStillSprite;
    public static final TextureAtlasSprite lavaFlowSprite;
    static final boolean $assertionsOff = !FluidTextures.class.desiredAssertionStatus();

    static {
        TextureMap textureMap = Minecraft.func_71410_x().func_147117_R();
        waterStillSprite = textureMap.func_110572_b("minecraft:blocks/water_still");
        waterFlowSprite = textureMap.func_110572_b("minecraft:blocks/water_flow");
        waterOverlaySprite = textureMap.func_110572_b("minecraft:blocks/water_overlay");
        lavaStillSprite = textureMap.func_110572_b("minecraft:blocks/lava_still");
        lavaFlowSprite = textureMap.func_110572_b("minecraft:blocks/lava_flow");
    }
}
