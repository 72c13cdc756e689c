/*
 * Runs the class-transformer hooks from start to end over one class in a single pass: each
 * accepting hook wraps the visitor built so far, with a ClassBuilder innermost, and the class is
 * then read once through the outermost wrapper. Every wrapper must be a BaseClassTransformer,
 * whose check result decides whether new bytes are produced. Names pass through unchanged.
 */
package miteren;

import miteren.launch.ClassOrigin;

import java.nio.ByteBuffer;

final class TransformerChain implements BufferTransformer
{

    @Override
    public Class getTargetClass()
    {
        return ClassTransformerHook.class;
    }

    @Override
    public ByteBuffer transformBytes(String name, String transformedName, ByteBuffer bytes, ClassOrigin origin, Object transformers[], int start, int end)
    {
        // Tells each hook whether input bytes exist; without them an empty class is generated
        // below.
        boolean hasBytes = bytes != null;
        ClassInfo visitor = null;
        ClassBuilder builder = null;
        BaseClassTransformer applied[] = null;
        int appliedCount = 0;
        boolean changed = false;
        try
        {
            // Going from end - 1 down to start makes the lowest-index hook wrap last, so it sees
            // each visit first.
            for(int index = end - 1; index >= start; index--)
            {
                ClassTransformerHook transformer = (ClassTransformerHook)transformers[index];
                if(!transformer.accepts(name, origin, hasBytes))
                    continue;
                if(visitor == null)
                {
                    // The builder and array are created only on the first accepting hook. applied
                    // is sized index - start + 1, the most hooks still able to accept: with start
                    // 0, end 5 and index 3 accepting first, it holds 4.
                    builder = new ClassBuilder((byte) 0);
                    visitor = builder;
                    applied = new BaseClassTransformer[index - start + 1];
                }
                visitor = transformer.wrapVisitor(name, visitor);
                if(visitor == null)
                    throw new NullPointerException((new StringBuilder()).append("transformer ").append(transformer).append(" returned a null visitor").toString());
                // A wrapper that is not a BaseClassTransformer fails here with ClassCastException,
                // which the catch below handles.
                applied[appliedCount++] = (BaseClassTransformer)visitor;
            }

            // With no accepting hook, visitor stays null, nothing is read and the input bytes are
            // returned unchanged.
            if(visitor != null)
                if(hasBytes)
                {
                    CodeUtil.accept(CodeUtil.newReader(bytes), visitor, 0);
                } else
                {
                    // no input bytes: generate an empty public class
                    visitor.visitInvokeDynamic(52, 33, transformedName.replace('.', '/'), null, "java/lang/Object", null);
                    visitor.visitEnd();
                }
        }
        catch(Throwable e)
        {
            // On failure every applied transformer is still checked, and its result is ignored
            // before the error is rethrown.
            for(int i = 0; i < appliedCount; i++)
                applied[i].check();

            throw e;
        }
        // |= does not short-circuit, so check runs on every applied wrapper even after one reports
        // a change.
        for(int i = 0; i < appliedCount; i++)
            changed |= applied[i].check();

        // New bytes are produced only when at least one transformer's check reports a change.
        return !changed ? bytes : CodeUtil.toByteBuffer(builder, bytes);
    }

    @Override
    public String transformName(String name)
    {
        return name;
    }

    public TransformerChain()
    {
    }
}
