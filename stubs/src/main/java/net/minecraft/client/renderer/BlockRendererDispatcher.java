// Stand-in for the game's block renderer dispatcher (host program, not rebuilt): its model shapes.
package net.minecraft.client.renderer;

public class BlockRendererDispatcher {
	private final BlockModelShapes field_175028_a = new BlockModelShapes();

	/** getBlockModelShapes */
	public BlockModelShapes func_175023_a() {
		return this.field_175028_a;
	}
}
