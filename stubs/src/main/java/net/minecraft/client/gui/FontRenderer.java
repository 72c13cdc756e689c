// Stand-in for the game's font renderer (host program, not rebuilt): what the mod's GlyphFontRenderer
// overrides, calls and reads. The game fills charWidth from its font texture and glyphWidth from
// glyph_sizes.bin when resources load; the stand-in leaves them zero. In the game colorCode,
// bidiReorder and getUnicodePageLocation are private and charWidth, glyphWidth and
// locationFontTexture protected: the stand-in opens what the mod reads.
package net.minecraft.client.gui;

import java.util.Random;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

public class FontRenderer {
	private static final ResourceLocation[] field_111274_c = new ResourceLocation[256];
	/** charWidth: per glyph of the ASCII sheet */
	public final int[] field_78286_d = new int[256];
	/** fontRandom */
	public Random field_78289_c = new Random();
	/** glyphWidth: per char, start column in the high nibble, end column in the low one */
	public final byte[] field_78287_e = new byte[65536];
	/** colorCode: the colours of the 16 formatting codes, then their shadows */
	public final int[] field_78285_g = new int[32];
	/** locationFontTexture */
	public final ResourceLocation field_111273_g;
	/** unicodeFlag */
	private boolean field_78293_l;
	/** bidiFlag */
	private boolean field_78294_m;

	public FontRenderer(GameSettings gameSettings, ResourceLocation location, TextureManager textureManager, boolean unicode) {
		this.field_111273_g = location;
		this.field_78293_l = unicode;
		// the game's table (without anaglyph): bit 3 brightens, bits 2, 1, 0 are red, green, blue;
		// code 6 is gold; shadows are a quarter as bright
		for (int i = 0; i < 32; ++i) {
			int j = (i >> 3 & 1) * 85;
			int k = (i >> 2 & 1) * 170 + j;
			int l = (i >> 1 & 1) * 170 + j;
			int i1 = (i & 1) * 170 + j;
			if (i == 6) {
				k += 85;
			}
			if (i >= 16) {
				k /= 4;
				l /= 4;
				i1 /= 4;
			}
			this.field_78285_g[i] = (k & 255) << 16 | (l & 255) << 8 | i1 & 255;
		}
	}

	private static UnsupportedOperationException drawnByTheGame() {
		return new UnsupportedOperationException("stand-in: the game draws text through GL");
	}

	/** drawString(text, x, y, color, dropShadow): the x where the text ends */
	public int func_175065_a(String text, float x, float y, int color, boolean dropShadow) {
		throw drawnByTheGame();
	}

	/** getCharWidth */
	public int func_78263_a(char character) {
		// This stub throws here. The game returns the char's width in pixels.
		throw drawnByTheGame();
	}

	/** getBidiFlag */
	public boolean func_78260_a() {
		return this.field_78294_m;
	}

	/** bidiReorder */
	protected String func_147647_b(String text) {
		throw new UnsupportedOperationException("stand-in: no bidirectional reordering");
	}

	/** getUnicodeFlag */
	public boolean func_82883_a() {
		return this.field_78293_l;
	}

	/** getUnicodePageLocation */
	protected ResourceLocation func_111271_a(int page) {
		if (field_111274_c[page] == null) {
			field_111274_c[page] = new ResourceLocation(String.format("textures/font/unicode_page_%02x.png", page));
		}
		return field_111274_c[page];
	}
}
