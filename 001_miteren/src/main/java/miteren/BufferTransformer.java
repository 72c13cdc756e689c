/*
 * Contract for rewriting a class name and a class's bytes held in a ByteBuffer, plus the class the
 * transformer targets.
 */
package miteren;

import java.nio.ByteBuffer;

public abstract interface BufferTransformer
{
    public abstract String transformName(String paramString);

    public abstract ByteBuffer transformBytes(String paramString1, String paramString2, ByteBuffer paramByteBuffer, miteren.launch.ClassOrigin paramClassOrigin, Object[] paramArrayOfObject, int paramInt1, int paramInt2);    
    public abstract Class getTargetClass();
}
