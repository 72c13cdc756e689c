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
    if (ByteOrderCheck.valid) {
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
  public static void writeVertex(IntBuffer buffer, int quads, int vertexBytes, double x, double y, double z) {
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
   * The slots of a section's render data (ChunkRenderData.lightLevels): one per block render layer.
   */
  public static final BlockRenderLayer[] slots = BlockUtil.LAYERS;

  /**
   * The section's slot in its ChunkCache's per-section arrays.
   */
  public static int sectionIndex(ChunkLoadTask task) {
    return task.generation;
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
