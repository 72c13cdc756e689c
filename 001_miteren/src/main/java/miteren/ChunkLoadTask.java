/*
 * A section job. run passes the task to ModelCache.process. open and close set and clear bit 44
 * (0x100000000000L) of the owner's sectionKeys entry at ModelCache.sectionIndex(this), leaving the
 * other bits untouched. open also adds the task to the owner's loadedSet when
 * Constants3.threadedBuilds is true, and close does not remove it.
 */
package miteren;

import java.util.List;
import java.util.Set;

import net.minecraft.world.chunk.Chunk;

public final class ChunkLoadTask implements Runnable, Lifecycle
{

    /**
     * The cache whose sectionKeys and loadedSet open and close change; it is set once by the
     * constructor.
     */
    public final ChunkCache owner;
    public Set pendingSet;
    public Chunk chunk;
    public byte stateByte;
    public int index;
    public byte sectionY;
    public List neighbors;
    public int retries;
    public int heights[];
    public boolean building;
    public long timestamp;
    public long enqueuedAt;
    public long lastUpdate;
    public long startedAt;
    public long finishedAt;
    public long deadline;
    public float queueBits;
    public float priority;
    public float distance;
    /** The render data of the section's last applied build (BlockUtil.applyResults). */
    public ChunkRenderData renderData;

    @Override
    public void open()
    {
        owner.sectionKeys[ModelCache.sectionIndex(this)] |= 0x100000000000L;
        if(Constants3.threadedBuilds)
            owner.loadedSet.add(this);
    }

    @Override
    public void run()
    {
        ModelCache.process(this);
    }

    public ChunkLoadTask(ChunkCache owner, int index, int sectionY)
    {
        this.owner = owner;
        this.index = index;
        // Only the low 8 bits of sectionY are kept.
        this.sectionY = (byte)sectionY;
    }

    @Override
    public void close()
    {
        owner.sectionKeys[ModelCache.sectionIndex(this)] &= ~0x100000000000L;
    }
}
