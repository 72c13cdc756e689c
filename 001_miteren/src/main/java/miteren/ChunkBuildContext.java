/*
 * Scratch state for one build: a mutable block position, two ChunkStorage buffers built with 1024
 * and a LongBitSet built with 215296, all created with the context.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

final class ChunkBuildContext
{

    public final BlockPos.MutableBlockPos mutablePos=new BlockPos.MutableBlockPos();
    public final ChunkStorage firstBuffer;
    public final ChunkStorage secondBuffer=new ChunkStorage(1024);
    public final LongBitSet scratchBuffer;

    public ChunkBuildContext()
    {
        firstBuffer = new ChunkStorage(1024);
        scratchBuffer = new LongBitSet(215296);
    }
}
