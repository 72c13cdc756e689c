package miteren;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.DefaultStateMapper;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.block.statemap.StateMapperBase;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.BlockRenderLayer;
import net.minecraftforge.client.model.ModelLoaderRegistry;

public class ModelCache {

  public static IBakedModel missingModel;
  public static final ResourceKey missingModelName;
  public static final ResourceKey fallbackName;
  public static final ResourceKey overrideName;
  public static final Map bakedCache;
  public static final Map modelRegistry;
  public static final Map propertyMap;
  public static final Map valueMap;
  public static final Map stateIndex;
  public static final Map stateMaps;
  public static final Map nameMap;
  public static final Set registeredLoaders;
  public static final IStateMapper stateMapper;
  public static final AtomicReference lastState;
  public static final ObjectHashSet stateKeys;
  public static final Set visitedStates;
  public static final ModelResourceLocation bakeryLocation;
  public static final String modelLocationKey;
  public static final String stateMethodName;
  public static final ThreadLocal threadState;
  public static final Method stateMethod;
  public static final ModelStateCache defaultState;
  public static boolean enabled;

  /**
   * True when assertions are disabled for this class.
   */
  static final boolean $assertionsOff = !ModelCache.class.desiredAssertionStatus();

  // Font batch (GlyphFontRenderer): glyph quads go into GlyphFontRenderer.builder and are drawn
  // together, when a glyph needs another texture and when the text ends.

  /** The glyphs of the ASCII sheet in their order, as in the game's FontRenderer. */
  static final String ASCII_GLYPHS = "\u00c0\u00c1\u00c2\u00c8\u00ca\u00cb\u00cd\u00d3\u00d4\u00d5\u00da\u00df\u00e3\u00f5\u011f\u0130\u0131\u0152\u0153\u015e\u015f\u0174\u0175\u017e\u0207\u0000\u0000\u0000\u0000\u0000\u0000\u0000 !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~\u0000\u00c7\u00fc\u00e9\u00e2\u00e4\u00e0\u00e5\u00e7\u00ea\u00eb\u00e8\u00ef\u00ee\u00ec\u00c4\u00c5\u00c9\u00e6\u00c6\u00f4\u00f6\u00f2\u00fb\u00f9\u00ff\u00d6\u00dc\u00f8\u00a3\u00d8\u00d7\u0192\u00e1\u00ed\u00f3\u00fa\u00f1\u00d1\u00aa\u00ba\u00bf\u00ae\u00ac\u00bd\u00bc\u00a1\u00ab\u00bb\u2591\u2592\u2593\u2502\u2524\u2561\u2562\u2556\u2555\u2563\u2551\u2557\u255d\u255c\u255b\u2510\u2514\u2534\u252c\u251c\u2500\u253c\u255e\u255f\u255a\u2554\u2569\u2566\u2560\u2550\u256c\u2567\u2568\u2564\u2565\u2559\u2558\u2552\u2553\u256b\u256a\u2518\u250c\u2588\u2584\u258c\u2590\u2580\u03b1\u03b2\u0393\u03c0\u03a3\u03c3\u03bc\u03c4\u03a6\u0398\u03a9\u03b4\u221e\u2205\u2208\u2229\u2261\u00b1\u2265\u2264\u2320\u2321\u00f7\u2248\u00b0\u2219\u00b7\u221a\u207f\u00b2\u25a0\u0000";

  /** The codes after a section sign: 16 colours, then random, bold, strikethrough, underline, italic, reset. */
  static final String FORMAT_CODES = "0123456789abcdefklmnor";

  /** The colour (ARGB) the next vertices take. */
  static int batchColor;

  public static void beginBatch() {
    GlyphFontRenderer.builder.func_181668_a(7, DefaultVertexFormats.field_181709_i);
  }

  /** Draws the quads queued so far and goes on with an empty batch. */
  public static void flush() {
    if (GlyphFontRenderer.builder.func_178989_h() > 0) {
      endBatch();
      beginBatch();
    }
  }

  public static void endBatch() {
    GlyphFontRenderer.builder.func_178977_d();
    GlyphFontRenderer.uploader.func_181679_a(GlyphFontRenderer.builder);
  }

  public static void vertex(float x, float y, float u, float v) {
    GlyphFontRenderer.builder.func_181662_b(x, y, 0.0D).func_187315_a(u, v)
        .func_181669_b(batchColor >> 16 & 255, batchColor >> 8 & 255, batchColor & 255, batchColor >>> 24).func_181675_d();
  }

  public static int asciiIndex(char c) {
    return ASCII_GLYPHS.indexOf(c);
  }

  /**
   * Queues one pass of text at (x, y) as the game's FontRenderer draws it (the shadow pass a quarter
   * as bright, formatting codes, the random, bold, strikethrough, underline and italic styles) and
   * returns the x where it ends.
   */
  public static float drawString(GlyphFontRenderer renderer, String text, float x, float y, int color, boolean shadow) {
    if (shadow) {
      color = (color & 0xFCFCFC) >> 2 | color & 0xFF000000;
    }
    batchColor = color;
    boolean random = false, bold = false, strikethrough = false, underline = false, italic = false;
    for (int i = 0; i < text.length(); ++i) {
      char c = text.charAt(i);
      if (c == 167 && i + 1 < text.length()) {
        int code = FORMAT_CODES.indexOf(Character.toLowerCase(text.charAt(++i)));
        if (code < 16) {
          random = bold = strikethrough = underline = italic = false;
          // an unknown code gives white
          batchColor = color & 0xFF000000 | renderer.field_78285_g[(code < 0 ? 15 : code) + (shadow ? 16 : 0)];
        } else if (code == 16) {
          random = true;
        } else if (code == 17) {
          bold = true;
        } else if (code == 18) {
          strikethrough = true;
        } else if (code == 19) {
          underline = true;
        } else if (code == 20) {
          italic = true;
        } else {
          random = bold = strikethrough = underline = italic = false;
          batchColor = color;
        }
        continue;
      }
      int glyph = asciiIndex(c);
      if (random && glyph != -1) {
        glyph = GlyphFontRenderer.pickOtherGlyph(renderer, glyph);
        c = ASCII_GLYPHS.charAt(glyph);
      }
      // unicode glyphs are drawn at half size, so their shadow and bold offsets are half a pixel
      boolean unicode = glyph == -1 || renderer.func_82883_a();
      float offset = unicode ? 0.5F : 1.0F;
      float shift = (c == 0 || unicode) && shadow ? offset : 0.0F;
      float advance = drawCharAt(renderer, c, glyph, x - shift, y - shift, italic);
      if (bold) {
        drawCharAt(renderer, c, glyph, x + offset - shift, y - shift, italic);
        ++advance;
      }
      // the lines sit at half the font height (9) and under it
      if (strikethrough) {
        drawLine(renderer, x, y + 4.0F, x + advance, y + 3.0F);
      }
      if (underline) {
        drawLine(renderer, x - 1.0F, y + 9.0F, x + advance, y + 8.0F);
      }
      x += (int) advance;
    }
    return x;
  }

  private static float drawCharAt(GlyphFontRenderer renderer, char c, int glyph, float x, float y, boolean italic) {
    if (c == ' ' || c == 160) {
      return 4.0F;
    }
    return glyph != -1 && !renderer.func_82883_a() ? GlyphFontRenderer.drawGlyph(renderer, glyph, x, y, italic)
        : GlyphFontRenderer.drawChar(renderer, c, x, y, italic);
  }

  /** A solid quad in the current colour: every corner on a white texel of the bound texture. */
  private static void drawLine(GlyphFontRenderer renderer, float x0, float y0, float x1, float y1) {
    long uv = GlyphFontRenderer.findOpaquePixelUv(renderer);
    float u = Float.intBitsToFloat((int) (uv >>> 32));
    float v = Float.intBitsToFloat((int) uv);
    vertex(x0, y0, u, v);
    vertex(x1, y0, u, v);
    vertex(x1, y1, u, v);
    vertex(x0, y1, u, v);
  }

  /**
   * The vertex colour word: red in the low byte, as the bytes r, g, b, a lie in memory on a
   * little-endian machine.
   */
  public static int packRgba(int r, int g, int b, int a) {
    return (a & 255) << 24 | (b & 255) << 16 | (g & 255) << 8 | r & 255;
  }

  /**
   * The colour word of 0..1 components, each scaled by 255 and clamped; alpha 0.
   */
  public static int packRgb(float r, float g, float b) {
    return packRgba(clamp(r), clamp(g), clamp(b), 0);
  }

  private static int clamp(float value) {
    return Math.max(0, Math.min(255, (int) (value * 255.0F)));
  }

  /**
   * A stored colour word with its red, green and blue scaled, alpha kept (the game's
   * putColorMultiplier, for either byte order).
   */
  public static int blendColor(int color, float r, float g, float b) {
    if (ByteOrderCheck.bigEndian) {
      return color & 255 | (int) ((color >> 24 & 255) * r) << 24 | (int) ((color >> 16 & 255) * g) << 16 | (int) ((color >> 8 & 255) * b) << 8;
    }
    return color & 0xFF000000 | (int) ((color >> 16 & 255) * b) << 16 | (int) ((color >> 8 & 255) * g) << 8 | (int) ((color & 255) * r);
  }

  /**
   * Vertex size in ints, or minus its size in bytes when VertexBuilder cannot write the format as
   * ints.
   */
  public static int getVertexSize(VertexFormat format) {
    Integer size;
    synchronized (VertexAttributes.registry) {
      size = (Integer) VertexAttributes.registry.get(format);
    }
    if (size == null) {
      BlockUtil.registerFormat(format);
      synchronized (VertexAttributes.registry) {
        size = (Integer) VertexAttributes.registry.get(format);
      }
    }
    return size;
  }

  /**
   * Sorts the quads in the buffer back to front as seen from (x, y, z): by the squared distance of
   * each quad's centre, farthest first, equal distances in their old order (the game's
   * sortVertexData).
   */
  public static void sortQuads(IntBuffer buffer, int quads, int vertexBytes, double x, double y, double z) {
    int vertexInts = vertexBytes >> 2;
    int quadInts = vertexInts * 4;
    float cx = (float) x, cy = (float) y, cz = (float) z;
    final float[] distance = new float[quads];
    for (int q = 0; q < quads; q++) {
      float[] sum = new float[3];
      for (int v = 0; v < 4; v++)
        for (int axis = 0; axis < 3; axis++)
          sum[axis] += Float.intBitsToFloat(buffer.get(q * quadInts + v * vertexInts + axis));
      float dx = sum[0] * 0.25F - cx, dy = sum[1] * 0.25F - cy, dz = sum[2] * 0.25F - cz;
      distance[q] = dx * dx + dy * dy + dz * dz;
    }
    Integer[] order = new Integer[quads];
    for (int q = 0; q < quads; q++)
      order[q] = q;
    Arrays.sort(order, (a, b) -> Float.compare(distance[b], distance[a]));
    int[] data = new int[quads * quadInts];
    for (int i = 0; i < data.length; i++)
      data[i] = buffer.get(i);
    for (int q = 0; q < quads; q++)
      for (int i = 0; i < quadInts; i++)
        buffer.put(q * quadInts + i, data[order[q] * quadInts + i]);
  }

  /**
   * The slots of a section's render data (ChunkRenderData.layerVertexData): one per block render layer.
   */
  public static final BlockRenderLayer[] slots = BlockUtil.LAYERS;

  /**
   * The section's slot in its ChunkCache's per-section arrays.
   */
  public static int sectionIndex(ChunkLoadTask task) {
    return task.index;
  }

  /**
   * Builds the section (BlockUtil.buildSection) with the stamp of the build scheduled for it and
   * hands the render data to its cache's finished queue.
   */
  public static void process(ChunkLoadTask task) {
    try {
      ChunkRenderData data = new ChunkRenderData(task, (byte) 0);
      data.stamp = task.lastUpdate;
      if (task.chunk != null)
        BlockUtil.buildSection(task, data);
      task.owner.queueL.add(data);
    } finally {
      BlockUtil.buildsRunning.decrementAndGet();
    }
  }

  /**
   * The mask of bit n of a 64-bit key word.
   */
  public static long longConstant(int n) {
    return 1L << n;
  }

  public static LongBitSet newBitSet() {
    return new LongBitSet();
  }

  /**
   * The paths as they are now, to iterate once.
   */
  public static Iterable pathsOf(Collection paths) {
    return new ArrayList(paths);
  }

  static {
    modelRegistry = new OpenAddressMap();
    stateMaps = new FastHashMap();
    defaultState = new ModelStateCache();
    nameMap = new OpenAddressMap();
    stateMapper = new DefaultStateMapper();
    // Method name as looked up on StateMapperBase, taking one IBlockState.
    stateMethodName = "func_178132_a";
    Class[] paramTypes;
    stateMethod = CodeUtil.findMethod(StateMapperBase.class, stateMethodName, paramTypes = new Class[] {
                                                    IBlockState.class
    });
    lastState = new AtomicReference(BlockUtil.initialState());
    // Stores the first ModelResourceLocation-typed static field of ModelBakery, plus its string
    // form.
    modelLocationKey = ( (ModelResourceLocation) (bakeryLocation = (ModelResourceLocation) CodeUtil.adapt(ModelBakery.class, ModelResourceLocation.class, null))).toString();
    stateKeys = new ObjectHashSet((byte) 0);
    propertyMap = new OpenAddressMap();
    visitedStates = new ConcurrentSet();
    // The loader set registered in ModelLoaderRegistry's static field, used as is.
    registeredLoaders = (Set) CodeUtil.readStaticField(ModelLoaderRegistry.class, "loaders");
    valueMap = new FastHashMap();
    bakedCache = new FastHashMap();
    stateIndex = new FastHashMap();
    threadState = new ThreadLocalCache();
    // A parse IOException is rethrown unchecked, since the static initializer cannot throw checked
    // exceptions.
    try {
      missingModelName = BlockUtil.parseResourceKey((String) CodeUtil.readStaticField(ModelBakery.class, "field_188641_d"));
      fallbackName = BlockUtil.parseResourceKey((String) CodeUtil.readStaticField(ModelBakery.class, "field_188643_q"));
      overrideName = BlockUtil.parseResourceKey((String) CodeUtil.readStaticField(ModelBakery.class, "field_188643_q"));
    } catch (IOException ex) {
      throw new RuntimeException(ex);
    }
  }
}
