package miteren;

// 执行指令后与新帧合并，并复制合并结果
final class MergingFrame extends Frame {

    public MergingFrame(LabelRef first) {
        super(first);
    }

    @Override
    public final void visitFrame(int op, int locals, LocalTypes localTypes, ChunkCompileState stackTypes) {
        // Base visit runs first, then the merge goes into a scratch frame whose fields are copied
        // back; flags always end at 0.
        super.visitFrame(op, locals, localTypes, stackTypes);
        Frame tmp = new Frame((LabelRef) null);
        Asm.mergeFrames(this, stackTypes, tmp, 0);
        Frame swap = tmp;
        Frame dst = this;
        dst.inputs = swap.inputs;
        dst.outputs = swap.outputs;
        dst.flags = 0;
        dst.depth = swap.depth;
        dst.merged = swap.merged;
        dst.stackSize = swap.stackSize;
        dst.maxLocals = swap.maxLocals;
        dst.blockCount = swap.blockCount;
    }
}
