package miteren;

import java.io.PrintWriter;
import java.io.StringWriter;

final class FrameAnalyzer extends ClassMethodWriter
{

    private AttributeWriter returnType;

    public FrameAnalyzer(int api, int access, String name, String descriptor, AttributeWriter next)
    {
        super(api, access, name, descriptor, null, null);
        returnType = next;
    }

    @Override
    public final void visitEnd()
    {
        // The method is forwarded to the next writer only after the analysis passes; every failure
        // throws.
        SectionData analyzer = new SectionData(new ValueInterpreter());
        try
        {
            CodeUtil.analyze(analyzer, "dummy", this);
        }
        catch(IndexOutOfBoundsException e)
        {
            // An index error with both access and lineCount at 0 is reported as missing sizes
            // rather than as an analysis dump.
            if(access == 0 && lineCount == 0)
                throw new IllegalArgumentException("Data flow checking option requires valid, non zero maxLocals and maxStack.");
            reportError(analyzer, e);
        }
        catch(ParseException e)
        {
            reportError(analyzer, e);
        }
        CodeUtil.acceptMethod(this, returnType);
    }

    /**
     * Always throws; the message is the cause's message followed by the printed analysis state.
     */
    private void reportError(SectionData analyzer, Exception cause)
    {
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text, true);
        CodeUtil.printAnalysis(this, analyzer, writer);
        writer.close();
        throw new IllegalArgumentException((new StringBuilder()).append(cause.getMessage()).append(' ').append(text.toString()).toString(), cause);
    }
}
