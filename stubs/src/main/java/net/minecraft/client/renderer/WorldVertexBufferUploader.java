// Stand-in for the game's vertex uploader (host program, not rebuilt): draw. The game points the GL
// client arrays at the finished buffer and calls glDrawArrays; the stand-in has no GL and draws
// nothing.
package net.minecraft.client.renderer;

public class WorldVertexBufferUploader {
	/** draw */
	public void func_181679_a(BufferBuilder buffer) {
	}
}
