// Stand-in for the game's GL state cache (host program, not rebuilt): the blend state and active texture unit
// the GL14 and GL13 hooks keep in step.
package net.minecraft.client.renderer;

public class GlStateManager {
	public static GlStateManager.BlendState field_179157_e = new GlStateManager.BlendState();
	/** activeTextureUnit */
	public static int field_179162_o;

	public static class BlendState {
		public int field_179211_b = 1;
		public int field_179212_c = 0;
		public int field_179209_d = 1;
		public int field_179210_e = 0;
	}
}
