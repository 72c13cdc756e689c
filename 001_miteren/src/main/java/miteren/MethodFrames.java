package miteren;

public final class MethodFrames {

    public ObjectArrayPair[] frames;
    public int[] typeIndices;
    public int maxLocals;
    private int maxStackSize;
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Keeps one frame per instruction, so the code needs at least one instruction for frame 0.
     */
    public MethodFrames(ClassMethodWriter method, String superClass) {
        int i;
        int j;
        int k;
        ObjectArrayPair[] frameArray = (frames = new ObjectArrayPair[method.code.count]);
        
        // initialize frame 0 (first instruction in the method)
        frames[0] = CodeUtil.initialFrame(method.maxLocals, superClass, method.name, method.owner);
        try {
            CodeUtil.analyze(this, method);
        } catch (Throwable exc) {
            throw exc;
        }

        i = 0;
        j = 0;
        frameArray = frames;
        // Frames left null are unreached instructions and are skipped.
        for (k = 0; k < frameArray.length; ) {
            final ObjectArrayPair frame;
            if ((frame = frameArray[k++]) != null) {
                if (frame.keys.length > i) {
                    i = frame.keys.length;
                }
                if (frame.values.length > j) {
                    j = frame.values.length;
                }
            }
        }
        // Largest sizes over all frames, e.g. keys lengths 3 and 5 give 5.
        maxLocals = i;
        maxStackSize = j;
    }
}
