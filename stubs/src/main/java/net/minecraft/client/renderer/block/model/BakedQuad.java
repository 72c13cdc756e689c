// Stand-in for the game's baked quad (host program, not rebuilt; Forge's constructor with format): vertex
// data, tint, face, sprite, shading.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.EnumFacing;

/**
 * Unlike Forge's BakedQuad, this stub keeps format but has no getFormat, hasTintIndex or pipe
 * method to expose or use it.
 */
public class BakedQuad {
	protected final int[] field_178215_a;
	protected final int field_178213_b;
	protected final EnumFacing field_178214_c;
	protected final TextureAtlasSprite field_187509_d;
	protected final VertexFormat format;
	protected final boolean applyDiffuseLighting;

	public BakedQuad(int[] vertexData, int tintIndex, EnumFacing face, TextureAtlasSprite sprite, boolean applyDiffuseLighting, VertexFormat format) {
		this.field_178215_a = vertexData;
		this.field_178213_b = tintIndex;
		this.field_178214_c = face;
		this.field_187509_d = sprite;
		this.applyDiffuseLighting = applyDiffuseLighting;
		this.format = format;
	}

	/** getVertexData */
	public int[] func_178209_a() {
		return this.field_178215_a;
	}

	/** getTintIndex */
	public int func_178211_c() {
		return this.field_178213_b;
	}

	/** getFace */
	public EnumFacing func_178210_d() {
		return this.field_178214_c;
	}

	/** getSprite */
	public TextureAtlasSprite func_187508_a() {
		return this.field_187509_d;
	}

	public boolean shouldApplyDiffuseLighting() {
		return this.applyDiffuseLighting;
	}
}
