/*
 * Records a visited method as in-memory nodes. Each instruction callback builds a node from its
 * operands and appends it to the code buffer with CodeUtil.appendInsn, so the buffer keeps visit
 * order; label operands first pass through CodeUtil.resolveOperand or resolveOperands. Annotation
 * callbacks create a collector and store it in a list chosen by the visible flag, creating that
 * list on first use. They return the collector so the caller can fill it. Order matters: a
 * try-catch block must be visited before its annotation, and an instruction must be appended
 * before an annotation aimed at it. Each field comment says which call fills that field.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class ClassMethodWriter extends AttributeWriter
{
    /**
     * Holds handler entries in the order visitTryCatchBlock added them; visitTryCatchAnnotation
     * looks entries up by that position.
     */
    public List tryCatchBlocks;
    /**
     * Holds the maxLocals value passed to visitMaxs; the constructor's access flags go to
     * maxLocals instead.
     */
    public int access;
    /**
     * Holds the constructor's exceptions array, turned into a list by CodeUtil.toList.
     */
    public List interfaces;
    /**
     * Holds the ParameterInfo entries from visitParameter.
     */
    public List exceptions;
    /**
     * Holds local-variable annotations whose visible flag was false.
     */
    public List parameters;
    /**
     * Holds method annotations whose visible flag was true; typeAnnotations takes the ones where
     * it was false.
     */
    public List annotationsList;
    /**
     * Set by visitAnnotableParameterCount when its flag is false.
     */
    public int maxStack;
    public List typeAnnotations;
    /**
     * Holds the access flags given to the constructor.
     */
    public int maxLocals;
    public List visibleTypeAnnotations;
    public boolean replayed;
    /**
     * Holds the maxStack value passed to visitMaxs.
     */
    public int lineCount;
    /**
     * Holds per-parameter lists of visible parameter annotations, indexed by parameter number;
     * paramAnnotations holds the invisible ones.
     */
    public List[] localAnnotations;
    public List invisibleTypeAnnotations;
    public String name;
    /**
     * Holds local-variable annotations whose visible flag was true.
     */
    public List annotationDefaults;
    /**
     * Holds LocalVariable entries; it is null when bit 0x400 of the constructor's access was set.
     */
    public List attributes;
    /**
     * Holds the constructor's signature argument.
     */
    public String descriptor;
    /**
     * Holds attributes from visitAttribute, in arrival order.
     */
    public List signatures;
    public int maxTokens;
    public Object annotationDefault;
    /**
     * Holds the constructor's desc argument; visitParameterAnnotation sizes its arrays from the
     * argument types of this value.
     */
    public String owner;
    /**
     * The instruction buffer that every instruction visit, visitLabel, visitFrame and
     * visitLineNumber append to; the constructor always creates it.
     */
    public Block2 code;
    public List[] paramAnnotations;
    
    @Override
    public final AbstractVisitor visitParameterAnnotation(final int parameter, final String desc, final boolean visible) {
        AnnotationValueCollector annotation = new AnnotationValueCollector(desc);
        List<AnnotationValueCollector>[] processList;
        if (visible) {
            if ((processList = (List<AnnotationValueCollector>[])localAnnotations) == null) {
                localAnnotations = new List[CodeUtil.getArgumentTypes(owner).length];
            }
            processList = (List<AnnotationValueCollector>[])localAnnotations;
            List<AnnotationValueCollector> list;
            if ((list = processList[parameter]) == null) {
                processList[parameter] = (list = new ArrayList<AnnotationValueCollector>(1));
            }
            list.add(annotation);
        }
        else {
            if ((processList = (List<AnnotationValueCollector>[])paramAnnotations) == null) {
                paramAnnotations = new List[CodeUtil.getArgumentTypes(owner).length];
            }
            processList = (List<AnnotationValueCollector>[])paramAnnotations;
            List<AnnotationValueCollector> list;
            if ((list = processList[parameter]) == null) {
                processList[parameter] = (list = new ArrayList<AnnotationValueCollector>(1));
            }
            list.add(annotation);
        }
        return (AbstractVisitor)annotation;
    }
    
    @Override
    public final AbstractVisitor visitTypeAnnotation(final int typeRef, final TypeSignature typePath, final String desc, final boolean visible) {
        InsnHolder annotation = new InsnHolder(typeRef, typePath, desc);
        if (visible) {
            List<InsnHolder> processList;
            if ((processList = (List<InsnHolder>)visibleTypeAnnotations) == null) {
                visibleTypeAnnotations = (processList = new ArrayList<InsnHolder>(1));
            }
            processList.add(annotation);
        }
        else {
            List<InsnHolder> processList;
            if ((processList = (List<InsnHolder>)invisibleTypeAnnotations) == null) {
                invisibleTypeAnnotations = (processList = new ArrayList<InsnHolder>(1));
            }
            processList.add(annotation);
        }
        return (AbstractVisitor)annotation;
    }
    
    @Override
    public final AbstractVisitor visitTryCatchAnnotation(final int typeRef, final TypeSignature typePath, final String desc, final boolean visible) {
        // Bits 8 to 23 of typeRef give the try-catch index into tryCatchBlocks, where visitTryCatchBlock
        // appends; 0x00000300 selects entry 3.
        final HandlerInfo tcb = (HandlerInfo)tryCatchBlocks.get((typeRef & 0xFFFF00) >> 8);
        final InsnHolder annotation;
        annotation = new InsnHolder(typeRef, typePath, desc);
        if (visible) {
            List<InsnHolder> processList;
            if ((processList = (List<InsnHolder>)tcb.visibleTypeAnnotations) == null) {
                tcb.visibleTypeAnnotations = (processList = new ArrayList<InsnHolder>(1));
            }
            processList.add(annotation);
        }
        else {
            List<InsnHolder> processList;
            if ((processList = (List<InsnHolder>)tcb.invisibleTypeAnnotations) == null) {
                tcb.invisibleTypeAnnotations = (processList = new ArrayList<InsnHolder>(1));
            }
            processList.add(annotation);
        }
        return (AbstractVisitor)annotation;
    }
    
    @Override
    public final void visitTableSwitchInsn(final int type, final int nLocal, final Node value, final Node... stack) {
        CodeUtil.appendInsn(code, new TableSwitchInsn(type, nLocal, CodeUtil.resolveOperand(value), CodeUtil.resolveOperands(stack)));
    }
    
    @Override
    public final AbstractVisitor visitInsnAnnotation(final int typeRef, final TypeSignature typePath, final String desc, final boolean visible) {
        // Annotates the last real instruction, walking back over labels, lines and frames
        // (opcode -1); the buffer must hold one or the walk runs off the end.
        AbstractInsnNode insn;
        // skip entries whose opcode is -1
        for (insn = code.last; insn.opcode == -1; insn = insn.next) {}
        InsnHolder annotation = new InsnHolder(typeRef, typePath, desc);
        if (visible) {
            if (insn.visibleTypeAnnotations == null) {
                insn.visibleTypeAnnotations = new ArrayList<InsnHolder>(1);
            }
            insn.visibleTypeAnnotations.add(annotation);
        }
        else {
            if (insn.invisibleTypeAnnotations == null) {
                insn.invisibleTypeAnnotations = new ArrayList<InsnHolder>(1);
            }
            insn.invisibleTypeAnnotations.add(annotation);
        }
        return (AbstractVisitor)annotation;
    }
    
    @Override
    public final void visitMaxs(final int maxStack, final int maxLocals) {
        this.lineCount = maxStack;
        this.access = maxLocals;
    }
    
    @Override
    public final void visitIincInsn(final int var, final int increment) {
        CodeUtil.appendInsn(code, new IincInstruction(var, increment));
    }
    
    @Override
    public final void visitFieldInsn(final int opcode, final String owner, final String name, final String desc) {
        CodeUtil.appendInsn(code, new MemberInsn(opcode, owner, name, desc));
    }
    
    @Override
    public final void visitLookupSwitchInsn(final Node dflt, final int[] keys, final Node[] labels) {
        CodeUtil.appendInsn(code, new LookupSwitchInsn(CodeUtil.resolveOperand(dflt), keys, CodeUtil.resolveOperands(labels)));
    }
    
    @Override
    public final void visitAnnotableParameterCount(final int stack, final boolean tokens) {
        if (tokens) {
            this.maxTokens = stack;
        }
        else {
            this.maxStack = stack;
        }
    }
    
    @Override
    public final void visitMethodInsn(final int opcode, final String owner, final String name, final String desc, final boolean itf) {
        if (this.api < 327680) {
            super.visitMethodInsn(opcode, owner, name, desc, itf);
            return;
        }
        CodeUtil.appendInsn(code, new MethodInvokeInsn(opcode, owner, name, desc, itf));
    }
    
    @Override
    public final void visitJumpInsn(final int opcode, final Node type) {
        CodeUtil.appendInsn(code, new JumpInsn(opcode, CodeUtil.resolveOperand(type)));
    }
    
    @Override
    public final void visitParameter(final String name, final int access) {
        List<ParameterInfo> processList;
        if ((processList = exceptions) == null) {
            exceptions = (processList = new ArrayList<ParameterInfo>(5));
        }
        processList.add(new ParameterInfo(name, access));
    }
    
    @Override
    public final void visitTryCatchBlock(final Node start, final Node end, final Node handler, final String type) {
        tryCatchBlocks.add(new HandlerInfo(CodeUtil.resolveOperand(start), CodeUtil.resolveOperand(end), CodeUtil.resolveOperand(handler), type));
    }
    
    @Override
    public final void visitLabel(final Node label) {
        CodeUtil.appendInsn(code, CodeUtil.resolveOperand(label));
    }
    
    @Override
    public final void visitTypeInsn(final int opcode, final String label) {
        CodeUtil.appendInsn(code, new TypeInsn(opcode, label));
    }
    
    @Override
    public final void visitVarInsn(final int opcode, final int var) {
        CodeUtil.appendInsn(code, new IntValueNode(opcode, var));
    }
    
    @Override
    public final void visitFrame(final int type, final int nLocal, final Object[] local, final int nStack, final Object[] stack) {
        CodeUtil.appendInsn(code, new FrameInsn(type, nLocal, (local == null) ? null : CodeUtil.copyArray(local), nStack, (stack == null) ? null : CodeUtil.copyArray(stack)));
    }
    
    @Override
    public final void visitCode() {
    }
    
    @Override
    public final void visitMultiANewArrayInsn(final String owner, final int opcode) {
        CodeUtil.appendInsn(code, new MultiANewArrayInsn(owner, opcode));
    }
    
    @Override
    public final AbstractVisitor visitAnnotationDefault() {
        return (AbstractVisitor)new AnnotationValueCollector(new ObservedList(this));
    }
    
    @Override
    public final AbstractVisitor visitLocalVariableAnnotation(final int typeRef, final TypeSignature typePath, final Node[] start, final Node[] end, final int[] index, final String desc, final boolean visible) {
        TypedListNode annotation;
        annotation = new TypedListNode(typeRef, typePath, CodeUtil.resolveOperands(start), CodeUtil.resolveOperands(end), index, desc);
        if (visible) {
            if (annotationDefaults == null) {
                annotationDefaults = new ArrayList<TypedListNode>(1);
            }
            annotationDefaults.add(annotation);
        }
        else {
            if (parameters == null) {
                parameters = new ArrayList<TypedListNode>(1);
            }
            parameters.add(annotation);
        }
        return (AbstractVisitor)annotation;
    }
    
    @Override
    public final void visitInsn(final int opcode) {
        CodeUtil.appendInsn(code, new InsnNode(opcode));
    }
    
    @Override
    public final void visitIntInsn(final int opcode, final int operand) {
        CodeUtil.appendInsn(code, new IntInsn(opcode, operand));
    }
    
    @Override
    public final AbstractVisitor visitAnnotation(final String desc, final boolean visible) {
        AnnotationValueCollector annotation = new AnnotationValueCollector(desc);
        if (visible) {
            List<AnnotationValueCollector> processList;
            if ((processList = annotationsList) == null) {
                annotationsList = (processList = new ArrayList<AnnotationValueCollector>(1));
            }
            processList.add(annotation);
        }
        else {
            List<AnnotationValueCollector> processList;
            if ((processList = typeAnnotations) == null) {
                typeAnnotations = (processList = new ArrayList<AnnotationValueCollector>(1));
            }
            processList.add(annotation);
        }
        return (AbstractVisitor)annotation;
    }
    
    @Override
    public final void visitInvokeDynamicInsn(final String name, final String desc, final MemberRef bsm, final Object... bsmArgs) {
        CodeUtil.appendInsn(code, new InvokeDynamicInsn(name, desc, bsm, bsmArgs));
    }
    
    @Override
    public final void visitLdcInsn(Object cst) {
        CodeUtil.appendInsn(code, new LdcInsn(cst));
    }
    
    @Override
    public final void visitLineNumber(final int line, final Node label) {
        CodeUtil.appendInsn(code, new LineNumberInsn(line, CodeUtil.resolveOperand(label)));
    }
    
    @Override
    public final void visitAttribute(final NameNode attribute) {
        List<NameNode> processList;
        if ((processList = signatures) == null) {
            signatures = (processList = new ArrayList<NameNode>(1));
        }
        processList.add(attribute);
    }
    
    @Override
    public final void visitMethodInsn(final int opcode, final String owner, final String name, final String desc) {
        if (this.api >= 327680) {
            super.visitMethodInsn(opcode, owner, name, desc);
            return;
        }
        CodeUtil.appendInsn(code, new MethodInvokeInsn(opcode, owner, name, desc));
    }

    
    @Override
    public final void visitLocalVariable(final String name, final String desc, final String signature, final Node start, final Node end, final int index) {
        attributes.add(new LocalVariable(name, desc, signature, CodeUtil.resolveOperand(start), CodeUtil.resolveOperand(end), index));
    }
    
    @Override
    public void visitEnd() {
    }
    
    /**
     * Fixes api at 393216 and throws IllegalStateException for any subclass, so a subclass must
     * use the constructor that takes api.
     */
    public ClassMethodWriter(final int access, final String name, final String desc, final String signature, final String[] exceptions) {
        this(393216, access, name, desc, signature, exceptions);
        if (this.getClass() != ClassMethodWriter.class) {
            throw new IllegalStateException();
        }
    }
    
    /**
     * Arguments land in differently named fields: access goes to maxLocals, desc to owner,
     * signature to descriptor and exceptions to interfaces.
     */
    public ClassMethodWriter(final int api, final int access, final String name, final String desc, final String signature, final String[] exceptions) {
        super(api);
        this.maxLocals = access;
        this.name = name;
        this.owner = desc;
        this.descriptor = signature;
        this.interfaces = CodeUtil.toList(exceptions);
        // Local variables are collected only when bit 0x400 of access is clear; otherwise
        // attributes stays null.
        if ((access & 0x400) == 0x0) {
            this.attributes = new ArrayList<LocalVariable>(5);
        }
        // Both are always created, so the try-catch and instruction visits never find them null.
        this.tryCatchBlocks = new ArrayList<Object>();
        this.code = new Block2();
    }
}
