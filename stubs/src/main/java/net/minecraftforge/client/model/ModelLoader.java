// Stand-in for Forge's model loader (host program, not rebuilt): the default texture getter, which finds
// sprites in the block atlas.
package net.minecraftforge.client.model;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.ResourceLocation;

public class ModelLoader {
	private static final Function<ResourceLocation, TextureAtlasSprite> defaultTextureGetter = location -> Minecraft.func_71410_x().func_147117_R()
			.func_110572_b(location.toString());

	public static Function<ResourceLocation, TextureAtlasSprite> defaultTextureGetter() {
		return defaultTextureGetter;
	}
}
