/*
 * Checks that BufferBuilder, with its body replaced by VertexBuilder's through NamedPatcher,
 * writes the bytes the game's block vertex format expects. patch builds a loader that defines the
 * patched builder and Draw itself, so Draw's calls link to the patched class. The test then
 * invokes Draw.run through that loader. run draws and sorts two quads and returns the raw bytes,
 * the vertex counts of the builder and of a copy restored from its saved state, and the state's
 * int data, which are compared with a hand-built buffer.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J17: VertexBuilder's body put in place of BufferBuilder's (NamedPatcher), then used as the game uses a
 * BufferBuilder; its buffer holds what the game's would.
 */
class ChunkVertexBuilderTest {
	static ClassLoader loader;

	/** Game-side drawing code, loaded beside the patched BufferBuilder. */
	public static class Draw {
		static final float[][] NEAR = {{0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}};

		static void quad(BufferBuilder b, float z, int red) {
			for (int v = 0; v < 4; v++)
				b.func_181662_b(NEAR[v][0], NEAR[v][1], z).func_181669_b(red, 2, 3, 4).func_187315_a(v * 0.25, 0.5).func_187314_a(240, v).func_181675_d();
		}

		public static Object[] run() {
			BufferBuilder b = new BufferBuilder(8);
			b.func_181668_a(7, DefaultVertexFormats.field_176600_a);
			// Every position is shifted by (0, 0, 1), so quads drawn at z 0 and 9 land at z 1 and
			// 10.
			b.func_178969_c(0, 0, 1);
			quad(b, 0, 10);
			quad(b, 9, 20);
			// Set after both quads: per the expected data it lands on the second quad written (red
			// 20) as A 0x80, R 0xFF, G 0x20, B 0x10.
			b.func_178968_d(0x80FF2010);
			// Sorting from the origin puts the farther quad, at z 10, first.
			b.func_181674_a(0, 0, 0);
			BufferBuilder.State state = b.func_181672_a();
			b.func_178977_d();
			ByteBuffer buffer = b.func_178966_f();
			byte[] bytes = new byte[buffer.remaining()];
			buffer.get(bytes);
			BufferBuilder copy = new BufferBuilder(8);
			// A fresh builder restored from the saved state must report the same 8 vertices.
			copy.func_178993_a(state);
			return new Object[] {bytes, b.func_178989_h(), copy.func_178989_h(), state.func_179013_a()};
		}
	}

	@BeforeAll
	static void patch() throws Exception {
		ClassNode node = CodeUtil.readClass(read("net/minecraft/client/renderer/BufferBuilder"));
		new NamedPatcher("miteren/VertexBuilder", Collections.emptyMap()).apply(node, null);
		byte[] patched = CodeUtil.writeClass(node, (byte[]) null);
		loader = new ClassLoader(ChunkVertexBuilderTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Only the builder (and nested classes sharing its name prefix) and Draw are
				// defined here; Draw must be, or its BufferBuilder references would link to the
				// parent's unpatched class.
				if (!name.startsWith("net.minecraft.client.renderer.BufferBuilder") && !name.equals(Draw.class.getName()))
					return super.loadClass(name, resolve);
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null) {
						byte[] bytes = name.equals("net.minecraft.client.renderer.BufferBuilder") ? patched : read(name.replace('.', '/'));
						c = defineClass(name, bytes, 0, bytes.length);
					}
					return c;
				}
			}
		};
	}

	static byte[] read(String name) {
		return CodeUtil.readClassFile(name).bytes;
	}

	/** The game's block-format vertex: three floats, four colour bytes, two floats, two shorts. */
	static void vertex(ByteBuffer out, float x, float y, float z, int r, int g, int b, int a, float u, float v, int sky, int block) {
		out.putFloat(x).putFloat(y).putFloat(z).put((byte) r).put((byte) g).put((byte) b).put((byte) a).putFloat(u).putFloat(v).putShort((short) block)
				.putShort((short) sky);
	}

	@Test
	void vertexBuilderAsBufferBuilderWritesTheGamesVertexData() throws Exception {
		Object[] result = (Object[]) loader.loadClass(Draw.class.getName()).getMethod("run").invoke(null);
		// Eight vertices of 28 bytes each, in native order to match the builder's buffer.
		ByteBuffer expected = ByteBuffer.allocate(8 * 28).order(ByteOrder.nativeOrder());
		// sorted from the origin (with the translation): the quad at z 10 first; putColor4's ARGB on the
		// second quad written
		for (int quad = 0; quad < 2; quad++)
			for (int v = 0; v < 4; v++)
				vertex(expected, Draw.NEAR[v][0], Draw.NEAR[v][1], quad == 0 ? 10 : 1, quad == 0 ? 0xFF : 10, quad == 0 ? 0x20 : 2, quad == 0 ? 0x10 : 3,
						quad == 0 ? 0x80 : 4, v * 0.25F, 0.5F, 240, v);
		assertArrayEquals(expected.array(), (byte[]) result[0]);
		assertEquals(8, result[1]);
		assertEquals(8, result[2]);
		// The saved state holds 7 ints per vertex, 28 bytes divided by 4.
		assertEquals(8 * 7, ((int[]) result[3]).length);
	}
}
