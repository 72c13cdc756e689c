/*
 * Holds the state for a square of chunk columns around an origin: loaded chunks, per-section
 * tasks, keys and built layers, plus the work queues used by build passes. The constructor sizes
 * every array from the radius and the vertical section count. Depending on mode, it sets up the
 * sky, block or height level tables.
 */
package miteren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.world.chunk.Chunk;

final class ChunkCache
{
  public final int height;
  public int radius;
  public int diameter;
  public Chunk[] chunks;
  public long[] sectionKeys;
  public final Set loadedSet;
  public ChunkLoadTask[] sections;
  public final LongBitSet sectionMap;
  public final IntArrayList lightMap;
  public short[] builtLayers;
  public final Set dirtySet;
  public final RenderList[][] renderLists;
  public int originX;
  public int buildsInFlight;
  public int originZ;
  public final double[] frustumBuffer;
  public List queueG;
  public List currentChunkQueue;
  public final List chunkList;
  public List queueZ;
  public final List queueS;
  public final List chunkQueue;
  public final List queueR;
  public final List pendingA;
  public final List pendingB;
  public final List queueL;
  public final byte mode;

  public ChunkCache(int radius, int height, byte mode)
  {
    super();
    frustumBuffer = BlockUtil.createFrustumBuffer();
    // Created only when threaded builds are on; otherwise it is null, as are queueR and pendingA.
    loadedSet = Constants3.threadedBuilds ? new ConcurrentSet() : null;
    
    
    queueL = Collections.synchronizedList(new ArrayList());
    dirtySet = new ConcurrentSet();

    this.radius = radius;
    this.height = height;
    // Diameter is 2 * radius + 1, so radius 8 gives 17, which means 289 chunk columns and 289 *
    // height section slots.
    diameter = ((this.radius << 1) + 1);
    sections = new ChunkLoadTask[diameter * diameter * height];
    chunks = new Chunk[diameter * diameter];
    sectionKeys = new long[sections.length];
    builtLayers = new short[sections.length];
    sectionMap = new LongBitSet(sections.length / 16);
    lightMap = new IntArrayList(sections.length / 16);
    // Each mutable queue field starts out as the same list object as its final partner (queueG
    // with pendingB, queueZ with queueS, currentChunkQueue with chunkQueue), so a pair shares its
    // contents until the mutable field is reassigned.
    queueG = (pendingB = new ArrayList(sections.length / 16));
    queueZ = (queueS = new ArrayList(sections.length / 16));
    currentChunkQueue = (chunkQueue = new ArrayList(sections.length / 256));
    queueR = (Constants3.threadedBuilds ? new ArrayList(sections.length / 16) : null);
    pendingA = (Constants3.threadedBuilds ? new ArrayList(sections.length / 16) : null);
    chunkList = new ArrayList(sections.length / 256);
    this.mode = mode;
    int sizeBits = BlockUtil.usesFixedDepth(this) ? 16 : Math.max(4, CodeUtil.bitsFor((diameter * diameter << 2) / 2, 4));
    // Modes 2 and 4 need sky and block levels, and modes 1 and 3 need sky levels only; any other
    // mode is expected to be 0 and gets height tables.
    if ((mode == 2) || (mode == 4))
    {
      BlockUtil.initSkyLevels(sizeBits);
      BlockUtil.initBlockLevels(sizeBits);
    }
    else if ((mode == 1) || (mode == 3))
    {
      BlockUtil.initSkyLevels(sizeBits);
    }
    else
    {
      assert mode == 0;
      BlockUtil.initHeights(sizeBits);
    }
    // Fixed-depth setups get four empty render list arrays; otherwise renderLists stays null.
    if (BlockUtil.usesFixedDepth(this))
    {
      renderLists = new RenderList[4][];
      for (int index = 0; index < 4; index++)
      {
        renderLists[index] = new RenderList[0];
      }
    }
    else
    {
      renderLists = null;
    }
  }
}
