/*
 * Replaces a FontRenderer's string drawing and char widths with batched quads sent to ModelCache.
 * drawGlyph takes glyphs from the ASCII sheet, and drawChar takes them from 256-char unicode
 * pages. The static boundTexture remembers the bound font texture; a change first flushes the
 * pending batch, then rebinds. Each string ends by resetting it to -1, forcing a rebind next time.
 * forceUnicode scales unicode glyphs by 4/3.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.WorldVertexBufferUploader;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class GlyphFontRenderer extends FontRenderer {
    public GlyphFontRenderer(GameSettings gameSettings, ResourceLocation location, TextureManager textureManager, boolean unicode) {
        super(gameSettings, location, textureManager, unicode);
    }
    
    public final int func_175065_a(String text, float x, float y, int color, boolean dropShadow)
    {
        if (text == null) {
            return 0;
        } else {
            if (this.func_78260_a()) {
                text = this.func_147647_b(text);
            }

            // 0xFC000000 is the top six bits; if none are set, full alpha is added, so 0x00FFFFFF
            // becomes 0xFFFFFFFF.
            if ((color & -67108864) == 0) {
                color |= -16777216;
            }

            float shadowDelta = (float) 0;

            GL11.glEnable(3008);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    		ModelCache.beginBatch();
            // The shadow pass goes first, one unit down and right, so the main pass lands on top
            // in the same batch.
            if (dropShadow) {
            	shadowDelta = ModelCache.drawString(this, text, x + 1.0F, y + 1.0F, color, true);
            }

            float offsetDelta = ModelCache.drawString(this, text, x, y, color, false);
            // Without a shadow, shadowDelta stays 0 and the main pass alone sets the result.
            float result = Math.max(shadowDelta, offsetDelta);
            ModelCache.endBatch();
            // No page number and not the ASCII marker -2 equal -1, so the next string's first
            // glyph flushes and rebinds.
            boundTexture = -1;
            return (int) result;
        }
    }

    public final int func_78263_a(char character)
    {
        if (character == 167) {
            return -1;
        } else if (character == 32) {
            return 4;
        } else {
            int i = ModelCache.asciiIndex(character);

            // The ASCII width is used only when ModelCache finds an index and func_82883_a is
            // false; otherwise the size byte decides.
            if (i != -1 && !this.func_82883_a()) {
                return this.field_78286_d[i];
            } else if (field_78287_e[character] != 0) {
                // High nibble is the first column, low nibble the last: 0x2A gives columns 2 to
                // 11, so (11 - 2) / 2 = 4.5 rounds to 5, plus 1 gives 6.
                int j = (field_78287_e[character] & 255) >>> 4;
                int k = field_78287_e[character] & 15;
                float clipStart = (float) j;
                float clipEnd = (float) (k + 1);
                float scale = forceUnicode ? 4.0F / 3.0F : 1.0F;

                // An end past column 8 widens the span to the full cell, giving round(8 * scale) +
                // 1, which is 9 at scale 1.
                if (clipEnd > 8.0F) {
                    clipEnd = 16.0F;
                    clipStart = 0.0F;
                }

                return Math.round(((clipEnd - clipStart) / 2.0F) * scale) + 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Read once at class load from the bootstrap config.
     */
    private static boolean forceUnicode = FcBootstrap.getConfig().font.enlargeUnicode;

    // -1: nothing bound, -2: the ASCII font texture, otherwise the bound unicode page
    private static int boundTexture = -1;

    public static int drawGlyph(GlyphFontRenderer renderer, int glyph, float x, float y, boolean italic) {
        // Queued vertices are flushed before the ASCII sheet is bound, so earlier quads keep their
        // texture.
        if (boundTexture != -2) {
            ModelCache.flush();
            Minecraft.func_71410_x().field_71446_o.func_110577_a(renderer.field_111273_g);
            boundTexture = -2;
        }

        // 16 glyphs per row, each 8 pixels, on a 128-pixel sheet: glyph 65 gives u 8 and v 32.
        float u = ((glyph % 16) << 3);
        float v = ((glyph / 16) << 3);
        // Italic shifts the bottom edge left and the top right by one unit, slanting the quad.
        int offset = (italic ? 1 : 0);
        // The quad is 1.01 narrower than the stored width, but the full stored width is returned
        // as the advance.
        float width = renderer.field_78286_d[glyph] - 1.01F;

        ModelCache.vertex(x - offset, y + 7.99F, u / 128.0F, (v + 7.99F) / 128f);
        ModelCache.vertex(x + width - offset, y + 7.99F, (u + width) / 128.0F, (v + 7.99F) / 128f);
        ModelCache.vertex(x + width + offset, y, (u + width) / 128.0F, v / 128.0F);
        ModelCache.vertex(x + offset, y, u / 128.0F, v / 128.0F);
        return renderer.field_78286_d[glyph];
    }

    /**
     * Draws random indices until one has the same stored width; glyph itself qualifies, so a match
     * exists.
     */
    public static int pickOtherGlyph(GlyphFontRenderer renderer, int glyph) {
        int other;

        do {
            other = renderer.field_78289_c.nextInt(renderer.field_78286_d.length);
        } while (renderer.field_78286_d[glyph] != renderer.field_78286_d[other]);

        return other;
    }

    public static int drawChar(GlyphFontRenderer renderer, char character, float x, float y, boolean italic)
    {
        // A zero size byte means no glyph, so nothing is drawn and the advance is 0.
        if (renderer.field_78287_e[character] == 0) {
            return 0;
        } else {
            int page = (character / 256);

            if (boundTexture != page) {
                ModelCache.flush();
                Minecraft.func_71410_x().field_71446_o.func_110577_a(renderer.func_111271_a(page));
                boundTexture = page;
            }
            float scale = GlyphFontRenderer.forceUnicode ? 4.0F / 3.0F : 1.0F;
            // The top edge moves up while the bottom stays at y + 7.99: at scale 4/3 that is about
            // 2.66 units.
            float shiftScreenY = (scale - 1) * 7.99F;

            float clipStart = 0.0F;
            float clipEnd = 0.0F;
            int j = (renderer.field_78287_e[character] & 255) >>> 4;
            int k = renderer.field_78287_e[character] & 15;
            clipStart = (float)j;
            clipEnd = (float)(k + 1);
            // A page is 16x16 cells of 16 pixels on a 256-pixel texture; u starts at the cell
            // column plus the first used column.
            float u = (float)(character % 16 * 16) + clipStart;
            float v = (float)((character & 255) / 16 * 16);
            float width = clipEnd - clipStart - 0.02F;
            float scr0 = italic ? 1.0F : 0.0F;

            ModelCache.vertex(x - scr0, y + 7.99F, u / 256.0F, (v + 15.98F) / 256.0F);
            ModelCache.vertex(x + width / 2.0F * scale - scr0, y + 7.99F, (u + width) / 256.0F, (v + 15.98F) / 256.0F);
            ModelCache.vertex(x + width / 2.0F * scale + scr0, y - shiftScreenY, (u + width) / 256.0F, v / 256.0F);
            ModelCache.vertex(x + scr0, y - shiftScreenY, u / 256.0F, v / 256.0F);
            return Math.round((clipEnd - clipStart) / 2.0F * scale) + 1;
        }
    }

    public static final WorldVertexBufferUploader uploader = new WorldVertexBufferUploader();

    public static final BufferBuilder builder = new BufferBuilder(16384);

    public static int frameCount;

    // packs the texture coordinates of the first fully white pixel of the bound texture, cached per texture
    public static long findOpaquePixelUv(GlyphFontRenderer renderer) {
        // With nothing bound there is nothing to scan, so 0 is returned and nothing is cached.
        if (boundTexture == -1) {
            return 0L;
        }
        // Slot 0 is the ASCII sheet, and page p uses slot p + 1; -1 marks a slot not yet scanned.
        int slot = (boundTexture == -2 ? 0 : boundTexture + 1);
        if (slot >= glyphBounds.length || glyphBounds[slot] == -1L) {
            ResourceLocation glyphTexture = boundTexture == -2 ? renderer.field_111273_g : renderer.func_111271_a(boundTexture);
            long result = 0;
            InputStream in = null;
            try {
                in = Minecraft.func_71410_x().func_110442_L().func_110536_a(glyphTexture).func_110527_b();
                BufferedImage image = ImageIO.read(in);
                // Rows are scanned top down and each row left to right; the pixel centre gives the
                // UV, so column 3 of 128 gives u = 3.5 / 128.
                loop:
                for (int row = 0; row < image.getHeight(); ++row) {
                    for (int col = 0; col < image.getWidth(); ++col) {
                        if (image.getRGB(col, row) == -1) {
                            float u = (col + 0.5F) / image.getWidth();
                            float v = (row + 0.5F) / image.getHeight();
                            // u fills the high 32 bits; the mask stops v's sign bit from spreading
                            // into them.
                            result = (long) Float.floatToRawIntBits(u) << 32
                                    | Float.floatToRawIntBits(v) & 0xffffffffL;
                            break loop;
                        }
                    }
                }
            } catch (IOException e) {
                // After a read failure the result, 0 unless a pixel was found, is still cached, so
                // the texture is not read again.
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ink) {
                }
            }
            // The cache grows to exactly slot + 1 entries, and the new ones are filled with -1 so
            // unscanned pages still read as missing.
            if (slot >= glyphBounds.length) {
                long[] arrSwap = new long[slot + 1];
                System.arraycopy(glyphBounds, 0, arrSwap, 0, glyphBounds.length);
                Arrays.fill(arrSwap, glyphBounds.length, arrSwap.length, -1L);
                glyphBounds = arrSwap;
            }
            glyphBounds[slot] = result;
        }
        return glyphBounds[slot];
    }

    private static long[] glyphBounds = new long[0];
}
