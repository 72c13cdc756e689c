// Stand-in for Forge's unbaked model (host program, not rebuilt).
package net.minecraftforge.client.model;

import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.model.IModelState;

public interface IModel {
	default Collection<ResourceLocation> getDependencies() {
		return java.util.Collections.emptyList();
	}

	default Collection<ResourceLocation> getTextures() {
		return java.util.Collections.emptyList();
	}

	IBakedModel bake(IModelState state, VertexFormat format, Function<ResourceLocation, TextureAtlasSprite> bakedTextureGetter);

	/**
	 * This stub leaves the default state to each implementer; Forge's IModel gives the identity
	 * transformation by default.
	 */
	IModelState getDefaultState();

	default IModel retexture(ImmutableMap<String, String> textures) {
		return this;
	}
}
