/*
 * Resolves two Chunk fields by name through CodeUtil.findField once at class initialization,
 * records whether assertions are disabled for this class, and keeps a LightBufferLocal as a
 * per-thread buffer holder.
 */
package miteren;

import java.lang.reflect.Field;

import net.minecraft.world.chunk.Chunk;

class ChunkReflection
{

    static final boolean assertionsOff = !ChunkReflection.class.desiredAssertionStatus();
    public static final Field chunkDataField;
    public static final Field chunkLightField = CodeUtil.findField(Chunk.class, "field_82912_p", true);
    public static final ThreadLocal threadLocalBuffer;

    static 
    {
        chunkDataField = CodeUtil.findField(Chunk.class, "field_76638_b", true);
        threadLocalBuffer = new LightBufferLocal();
    }
}
