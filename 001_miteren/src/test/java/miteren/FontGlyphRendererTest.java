package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J18: the glyph font renderer, in place of the game's FontRenderer, lays out text as the game's does
 * and batches its glyph quads per texture; then the rules of widths, pages, colours and styles.
 */
public class FontGlyphRendererTest {
	/** What the game's side saw: texture binds and the vertex data of each draw. */
	public static final List<String> binds = new ArrayList<>();
	public static final List<ByteBuffer> draws = new ArrayList<>();

	/** The game's vertex uploader in the test loader: keeps what it is asked to draw. */
	public static class Uploader {
		public void func_181679_a(BufferBuilder buffer) {
			ByteBuffer data = buffer.func_178966_f();
			// Empty batches are not recorded. The data is copied because the buffer is reused for
			// the next batch.
			if (buffer.func_178989_h() > 0)
				draws.add((ByteBuffer) ByteBuffer.allocate(data.remaining()).order(data.order()).put(data.duplicate()).flip());
		}
	}

	/**
	 * The game's classes as the mod runs them: the mod's own classes child-first, as the launcher's
	 * loader has them; GL11 through the hook transformer (it has no hook, so its calls take the
	 * fallback); BufferBuilder with VertexBuilder's body.
	 */
	static ClassLoader gameLoader() {
		List<String> game = Arrays.asList("org.lwjgl.opengl.GL11", "net.minecraft.client.renderer.BufferBuilder",
			"net.minecraft.client.renderer.WorldVertexBufferUploader");
		return new ClassLoader(FontGlyphRendererTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// This test class and its nested classes come from the parent. The binds and draws
				// lists the game side fills are then the very ones the tests read.
				if (!game.contains(name) && (!name.startsWith("miteren.") || name.startsWith(FontGlyphRendererTest.class.getName())))
					return super.loadClass(name, resolve);
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null) {
						ClassFileReader file = CodeUtil.readClassFile(name.replace('.', '/'));
						if (file == null)
							throw new ClassNotFoundException(name);
						byte[] bytes = file.bytes;
						if (game.contains(name)) {
							ClassNode node = CodeUtil.readClass(bytes);
							if (name.endsWith("BufferBuilder"))
								new NamedPatcher("miteren/VertexBuilder").apply(node, null);
							else if (name.endsWith("Uploader"))
								new NamedPatcher("miteren/FontGlyphRendererTest$Uploader").apply(node, null);
							else
								new LwjglHookTransformer().transformClass(name, node);
							bytes = CodeUtil.writeClass(node, (byte[]) null);
						}
						c = defineClass(name, bytes, 0, bytes.length);
					}
					return c;
				}
			}
		};
	}

	static TextureManager savedTextures;

	@BeforeAll
	static void game() throws Exception {
		// The same Minecraft instance is reused if one exists.
		Minecraft mc = Minecraft.func_71410_x() != null ? Minecraft.func_71410_x() : new Minecraft();
		savedTextures = mc.field_71446_o;
		// Binds are only recorded, so no texture is loaded.
		mc.field_71446_o = new TextureManager() {
			@Override
			public void func_110577_a(ResourceLocation location) {
				binds.add(location.toString());
			}
		};
		// the ASCII sheet: its first opaque white texel is at column 2, row 1 of 4 by 2
		BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 0x00FFFFFF);
		image.setRGB(1, 1, 0xFFFFFFFE);
		image.setRGB(2, 1, 0xFFFFFFFF);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// Every resource read gets this one PNG.
		IResourceManager resources = location -> {
			ResourceStream stream = new ResourceStream();
			stream.buffer.put(png.toByteArray()).flip();
			return stream;
		};
		CodeUtil.findField(Minecraft.class, "field_110451_am", true).set(mc, resources);
	}

	@AfterAll
	static void restore() throws Exception {
		Minecraft.func_71410_x().field_71446_o = savedTextures;
	}

	/** A font renderer as the game makes one, with the config given; 'A', 'B' 6 wide, 'i' 2, '中' full cell. */
	static FontRenderer font(boolean enlargeUnicode, boolean unicode) throws Exception {
		ClassLoader loader = gameLoader();
		// the settings FcBootstrap read at start
		Object config = loader.loadClass("miteren.ModConfig2").newInstance();
		Object fontSection = config.getClass().getField("font").get(config);
		fontSection.getClass().getField("enlargeUnicode").set(fontSection, enlargeUnicode);
		CodeUtil.findField(loader.loadClass("miteren.bootstrap.FcBootstrap"), "config", true).set(null, config);
		FontRenderer font = (FontRenderer) loader.loadClass("miteren.GlyphFontRenderer")
			.getConstructor(GameSettings.class, ResourceLocation.class, TextureManager.class, boolean.class)
			.newInstance(new GameSettings(), new ResourceLocation("textures/font/ascii.png"), Minecraft.func_71410_x().field_71446_o, unicode);
		// These widths are set after construction and replace the ones read from the sheet.
		font.field_78286_d['A'] = 6;
		font.field_78286_d['B'] = 6;
		font.field_78286_d['i'] = 2;
		// 0x0F is start 0, end 15: the full cell, 16 / 2 + 1 = 9 wide, the 9 drawn below.
		font.field_78287_e['中'] = 0x0F;
		font.field_78287_e['A'] = 0x15;
		binds.clear();
		draws.clear();
		return font;
	}

	/** The drawn quads: per vertex x, y, u, v and the colour as ARGB. */
	static List<float[]> vertices(ByteBuffer draw) {
		List<float[]> out = new ArrayList<>();
		for (int at = 0; at < draw.limit(); at += 24) {
			// A vertex is 24 bytes: x, y, z floats, then u, v floats, then R, G, B, A bytes,
			// packed here into ARGB. The colour is kept as float bits in the same array.
			int argb = (draw.get(at + 23) & 255) << 24 | (draw.get(at + 20) & 255) << 16 | (draw.get(at + 21) & 255) << 8 | draw.get(at + 22) & 255;
			out.add(new float[] { draw.getFloat(at), draw.getFloat(at + 4), draw.getFloat(at + 12), draw.getFloat(at + 16), Float.intBitsToFloat(argb) });
			assertEquals(0.0F, draw.getFloat(at + 8));
		}
		return out;
	}

	/** One quad as drawGlyph/drawChar lay it: bottom left, bottom right, top right, top left. */
	static void assertQuad(List<float[]> v, int quad, float x0, float y0, float x1, float y1, float u0, float v0, float u1, float v1, int argb) {
		float[][] expected = { { x0, y1, u0, v1 }, { x1, y1, u1, v1 }, { x1, y0, u1, v0 }, { x0, y0, u0, v0 } };
		for (int k = 0; k < 4; k++) {
			float[] got = v.get(quad * 4 + k);
			assertArrayEquals(expected[k], Arrays.copyOf(got, 4), 1e-4F, "quad " + quad + " vertex " + k);
			assertEquals(Integer.toHexString(argb), Integer.toHexString(Float.floatToRawIntBits(got[4])), "quad " + quad);
		}
	}

	@Test
	void drawsTextAsTheGameWithGlyphQuadsBatchedPerTexture() throws Exception {
		FontRenderer font = font(false, false);
		// white with no alpha is drawn opaque; the shadow pass first at +1, +1 and a quarter as bright;
		// §c is red (its shadow the dark red); one texture, so one draw
		assertEquals(23, font.func_175065_a("A§cB", 10, 20, 0xFFFFFF, true));
		assertEquals(Arrays.asList("minecraft:textures/font/ascii.png"), binds);
		assertEquals(1, draws.size());
		List<float[]> v = vertices(draws.get(0));
		assertEquals(16, v.size());
		// A glyph quad is its advance minus 1.01 wide.
		float w = 6 - 1.01F;
		assertQuad(v, 0, 11, 21, 11 + w, 28.99F, 8 / 128F, 32 / 128F, (8 + w) / 128F, 39.99F / 128F, 0xFF3F3F3F);
		assertQuad(v, 1, 17, 21, 17 + w, 28.99F, 16 / 128F, 32 / 128F, (16 + w) / 128F, 39.99F / 128F, 0xFF3F1515);
		assertQuad(v, 2, 10, 20, 10 + w, 27.99F, 8 / 128F, 32 / 128F, (8 + w) / 128F, 39.99F / 128F, 0xFFFFFFFF);
		assertQuad(v, 3, 16, 20, 16 + w, 27.99F, 16 / 128F, 32 / 128F, (16 + w) / 128F, 39.99F / 128F, 0xFFFF5555);
		// the game measures it the same
		assertEquals(22 - 10, font.func_78263_a('A') + font.func_78263_a('B'));

		// a glyph on a unicode page: the batch is drawn before the page is bound; half-size cell,
		// 16 / 2 + 1 wide; a space only moves on by 4
		binds.clear();
		draws.clear();
		assertEquals(10 + 6 + 4 + 9, font.func_175065_a("A 中", 10, 20, 0xFF00FF00, false));
		assertEquals(Arrays.asList("minecraft:textures/font/ascii.png", "minecraft:textures/font/unicode_page_4e.png"), binds);
		assertEquals(2, draws.size());
		assertEquals(4, vertices(draws.get(0)).size());
		// 中 is U+4E2D, on page 4e. Its low byte 0x2D is column 13, row 2, so u 13 * 16 = 208 and v
		// 2 * 16 = 32. Its x 20 is 10 + 6 + 4.
		assertQuad(vertices(draws.get(1)), 0, 20, 20, 20 + 15.98F / 2, 27.99F, 208 / 256F, 32 / 256F, (208 + 15.98F) / 256F, 47.98F / 256F, 0xFF00FF00);
	}

	@Test
	void widthAndPageRules() throws Exception {
		FontRenderer font = font(false, false);
		assertEquals(-1, font.func_78263_a('§'));
		assertEquals(4, font.func_78263_a(' '));
		assertEquals(0, font.func_78263_a('\u4e00'));
		// a size byte is start column << 4 | end column: (8 - 2) / 2 + 1; an end past 8 counts the
		// full cell; a start of 8 or more (a negative byte) is still a column
		font.field_78287_e['\u4e00'] = 0x27;
		assertEquals(4, font.func_78263_a('\u4e00'));
		font.field_78287_e['\u4e00'] = 0x28;
		assertEquals(9, font.func_78263_a('\u4e00'));
		font.field_78287_e['\u4e00'] = (byte) 0x8F;
		assertEquals(5, font.func_175065_a("\u4e00", 0, 0, -1, false));
		assertQuad(vertices(draws.get(0)), 0, 0, 0, 7.98F / 2, 7.99F, 8 / 256F, 0, 15.98F / 256F, 15.98F / 256F, 0xFFFFFFFF);

		// enlarged unicode text (config font.enlargeUnicode): 4/3 as wide, grown upward from the baseline
		font = font(true, false);
		font.field_78287_e['\u4e00'] = 0x27;
		assertEquals(5, font.func_78263_a('\u4e00'));
		assertEquals(6, font.func_78263_a('A'));
		// 9 * 4 / 3 = 12.
		assertEquals(12, font.func_175065_a("中", 0, 0, -1, false));
		assertQuad(vertices(draws.get(0)), 0, 0, -(4 / 3F - 1) * 7.99F, 15.98F / 2 * (4 / 3F), 7.99F, 208 / 256F, 32 / 256F, (208 + 15.98F) / 256F, 47.98F / 256F,
			0xFFFFFFFF);

		// with the game's unicode flag every char comes from its page, ASCII ones too; their shadow
		// moves by half a pixel
		font = font(false, true);
		assertEquals(4, font.func_78263_a('A'));
		// One more for the shadow.
		assertEquals(1 + 4, font.func_175065_a("A", 0, 0, -1, true));
		assertEquals(Arrays.asList("minecraft:textures/font/unicode_page_00.png"), binds);
		// Vertex 3 is the top left of the first quad drawn, the shadow's.
		assertEquals(0.5F, vertices(draws.get(0)).get(3)[0]);
		assertEquals(0.5F, vertices(draws.get(0)).get(3)[1]);
	}

	@Test
	void colourAndStyleRules() throws Exception {
		FontRenderer font = font(false, false);
		// alpha stays when any of its top six bits is set; an unknown code gives white, §r the
		// string's colour, and codes are read in either case
		font.func_175065_a("A§zA§rA§CA", 0, 0, 0x04102030, false);
		List<float[]> v = vertices(draws.get(0));
		int[] colours = { 0x04102030, 0x04FFFFFF, 0x04102030, 0x04FF5555 };
		for (int q = 0; q < 4; q++)
			assertEquals(Integer.toHexString(colours[q]), Integer.toHexString(Float.floatToRawIntBits(v.get(q * 4)[4])));
		font.func_175065_a("A", 0, 0, 0x03FFFFFF, false);
		assertEquals(0xFFFFFFFF, Float.floatToRawIntBits(vertices(draws.get(1)).get(0)[4]));

		// bold: drawn again 1 further, 1 wider; italic: the top edge 1 right, the bottom 1 left
		draws.clear();
		// The bold A advances 6 + 1, then the italic A 6.
		assertEquals(7 + 6, font.func_175065_a("§lA§r§oA", 0, 0, -1, false));
		v = vertices(draws.get(0));
		assertEquals(12, v.size());
		// The second quad, bold's copy, starts 1 further right.
		assertEquals(1.0F, v.get(4)[0]);
		// The italic quad's bottom left is 1 left and its top left is 1 right of x 7.
		assertEquals(7 - 1.0F, v.get(8)[0]);
		assertEquals(7 + 1.0F, v.get(11)[0]);

		// underline and strikethrough: solid quads on the sheet's first opaque white texel
		draws.clear();
		assertEquals(6, font.func_175065_a("§n§mA", 0, 0, -1, false));
		v = vertices(draws.get(0));
		assertEquals(12, v.size());
		// Strikethrough spans y 3 to 4 and underline y 8 to 9, which starts 1 to the left. Both
		// use the texel centre for every corner.
		assertQuad(v, 1, 0, 3, 6, 4, 2.5F / 4, 1.5F / 2, 2.5F / 4, 1.5F / 2, 0xFFFFFFFF);
		assertQuad(v, 2, -1, 8, 6, 9, 2.5F / 4, 1.5F / 2, 2.5F / 4, 1.5F / 2, 0xFFFFFFFF);

		// random (§k): another glyph of the same width from the sheet
		draws.clear();
		font.func_175065_a("§kA", 0, 0, -1, false);
		// Scaled back to sheet pixels: 8 is A's column and 16 is B's, both 6 wide.
		float u = vertices(draws.get(0)).get(0)[2] * 128;
		assertTrue(u == 8 || u == 16, "u " + u);
	}
}
