/*
 * Builds shared rendering storage at class load: four ChunkStorage instances, an int scratch
 * buffer, and a flag read reflectively from OpenGlHelper.
 */
package miteren;

import java.nio.IntBuffer;

import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.BufferUtils;

public class GlBuffers
{
    static final boolean glHelperFlag;
    public static final IntBuffer scratchBuffer;
    public static final int maxSize;
    public static final boolean $assertionsDisabled$;
    
    public static final ChunkStorage colorBuffer;
    public static final ChunkStorage vertexBuffer;
    public static final ChunkStorage depthBuffer;
    public static final ChunkStorage normalBuffer;

    static {
        // Always evaluates to 4096: max(64,64) is 64, max(64,32) is 64, and max(4096,64) is 4096.
        // scratchBuffer gets that many ints.
        maxSize = Math.max(4096, Math.max(Math.max(64, 64), 32));

        $assertionsDisabled$ = !GlBuffers.class.desiredAssertionStatus();

        // The field is looked up by name through CodeUtil.findField and read with null as the
        // target object.
        glHelperFlag = CodeUtil.getBoolean(CodeUtil.findField(OpenGlHelper.class, "field_153214_y", true), null);

        colorBuffer = new ChunkStorage(64);
        normalBuffer = new ChunkStorage(64);
        vertexBuffer = new ChunkStorage(64);
        depthBuffer = new ChunkStorage(32);

        scratchBuffer = BufferUtils.createIntBuffer(maxSize);
    }
}
