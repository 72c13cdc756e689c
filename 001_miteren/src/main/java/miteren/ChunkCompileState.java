package miteren;

/**
 * Per-compile state. chunkArray starts with 256 slots and version starts at 1. Every other field
 * keeps its Java default, and state is null.
 */
final class ChunkCompileState
{
    public CodeUtil[] blockMethods;
    public int maxStack;
    public CodeUtil[] chunkArray;
    private ClassFileReader state;

    public final ClassBuilder owner;
    public int maxLocals;
    public ByteArrayBuffer codeBuffer;
    public ByteArrayBuffer constantPool;
    public int flags;
    public int accessFlags;
    
    public int version;
    public String sourceName;
    
    public ChunkCompileState(ClassBuilder owner)
    {
        this.owner = owner;
        this.state = null;
        this.chunkArray = new CodeUtil[256];
        this.version = 1;
        this.constantPool = new ByteArrayBuffer();
    }
}
