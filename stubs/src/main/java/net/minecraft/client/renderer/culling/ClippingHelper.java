// Stand-in for the game's frustum planes (host program, not rebuilt; the game fills them from the GL
// matrices): six planes a, b, c, d in the first four floats of each row.
package net.minecraft.client.renderer.culling;

public class ClippingHelper {
	/** frustum */
	public float[][] field_78557_a = new float[6][16];
}
