// Stand-in for the game's texture manager (host program, not rebuilt): bindTexture. The game loads the
// texture on first use and binds its GL name; the stand-in has no GL and binds nothing.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
	/** bindTexture */
	public void func_110577_a(ResourceLocation location) {
	}
}
