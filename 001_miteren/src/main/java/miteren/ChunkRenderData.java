/*
 * Render result of one section, owned by a ChunkLoadTask: one vertex data slot per entry of
 * ModelCache.slots, plus flags, face list, visited set, stamp, scale and offsets.
 */
package miteren;

import java.util.List;
import java.util.Set;

public final class ChunkRenderData
{

    public final ChunkLoadTask owner;
    public final int[][] layerVertexData = new int[ModelCache.slots.length][];
    public int flags;
    public List faces;
    public Set visited;
    public long stamp;
    public float scale;
    public float offsetX;
    public float offsetY;

    private ChunkRenderData(ChunkLoadTask owner)
    {
        this.owner = owner;
    }

    public ChunkRenderData(ChunkLoadTask owner, byte unused)
    {
        this(owner);
    }
}
