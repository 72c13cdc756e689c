// Stand-in for the game's vertex buffer builder (host program, not rebuilt): the members the game calls.
// The mod puts its own body (miteren.VertexBuilder) in place of this class's at load time, so the
// stand-in's bodies are never the ones that run.
package net.minecraft.client.renderer;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder {
	/**
	 * This stub ignores bufferSize. The game allocates a direct buffer of bufferSize four-byte
	 * ints.
	 */
	public BufferBuilder(int bufferSize) {
	}

	private static UnsupportedOperationException replaced() {
		return new UnsupportedOperationException("stand-in: the mod supplies this body");
	}

	/** begin */
	public void func_181668_a(int glMode, VertexFormat format) {
		throw replaced();
	}

	/** setTranslation */
	public void func_178969_c(double x, double y, double z) {
		throw replaced();
	}

	/** pos */
	public BufferBuilder func_181662_b(double x, double y, double z) {
		throw replaced();
	}

	/** color */
	public BufferBuilder func_181669_b(int red, int green, int blue, int alpha) {
		throw replaced();
	}

	/** tex */
	public BufferBuilder func_187315_a(double u, double v) {
		throw replaced();
	}

	/** lightmap */
	public BufferBuilder func_187314_a(int sky, int block) {
		throw replaced();
	}

	/** normal */
	public BufferBuilder func_181663_c(float x, float y, float z) {
		throw replaced();
	}

	/** endVertex */
	public void func_181675_d() {
		throw replaced();
	}

	/** addVertexData */
	public void func_178981_a(int[] vertexData) {
		throw replaced();
	}

	/** putBrightness4 */
	public void func_178962_a(int brightness0, int brightness1, int brightness2, int brightness3) {
		throw replaced();
	}

	/** putPosition */
	public void func_178987_a(double x, double y, double z) {
		throw replaced();
	}

	/** putColor4 */
	public void func_178968_d(int argb) {
		throw replaced();
	}

	/** putColorMultiplier */
	public void func_178978_a(float red, float green, float blue, int vertexIndex) {
		throw replaced();
	}

	/** sortVertexData */
	public void func_181674_a(float cameraX, float cameraY, float cameraZ) {
		throw replaced();
	}

	/** finishDrawing */
	public void func_178977_d() {
		throw replaced();
	}

	/** getByteBuffer */
	public ByteBuffer func_178966_f() {
		throw replaced();
	}

	/** getVertexCount */
	public int func_178989_h() {
		throw replaced();
	}

	/** getVertexState */
	public State func_181672_a() {
		throw replaced();
	}

	/** setVertexState */
	public void func_178993_a(State state) {
		throw replaced();
	}

	public class State {
		private final int[] field_179019_b;
		private final VertexFormat field_179018_e;

		public State(int[] buffer, VertexFormat format) {
			this.field_179019_b = buffer;
			this.field_179018_e = format;
		}

		/** getRawBuffer */
		public int[] func_179013_a() {
			return this.field_179019_b;
		}

		/** getVertexFormat */
		public VertexFormat func_179016_d() {
			return this.field_179018_e;
		}
	}
}
