// Stand-in for the game's block atlas (host program, not rebuilt): sprites by name, the missing sprite
// for an unknown name.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

public class TextureMap {
	private final Map<String, TextureAtlasSprite> field_110574_e = new HashMap<>();
	private final TextureAtlasSprite field_94249_f = new TextureAtlasSprite("missingno");

	/** registerSprite (added for the stand-in: the game stitches sprites from resources) */
	public TextureAtlasSprite func_174942_a(String name) {
		return this.field_110574_e.computeIfAbsent(name, TextureAtlasSprite::new);
	}

	/** getAtlasSprite */
	public TextureAtlasSprite func_110572_b(String name) {
		TextureAtlasSprite sprite = this.field_110574_e.get(name);
		return sprite == null ? this.field_94249_f : sprite;
	}
}
