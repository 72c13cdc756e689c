/*
 * Turns calls on this code's own visitor types into calls on one ASM ClassWriter. Class-level
 * calls go straight to the writer. Fields, methods, modules and annotations get small adapter
 * objects that forward to the matching ASM visitor. Values, type paths, attributes and handles
 * pass through CodeUtil converters on the way, and the code Nodes of each method become ASM Labels
 * through a per-method identity map. As ASM requires, the class header call must reach the writer
 * first and visitEnd must come last.
 */
package miteren;

import java.util.IdentityHashMap;
import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.ModuleVisitor;

/**
 * Class visitor that writes the visited class into class-file bytes, through the bundled ASM
 * ClassWriter. Nothing is computed: max stack, max locals and frames are written as visited.
 */
public final class ClassBuilder extends ClassInfo
{

    /**
     * The ASM writer that receives every forwarded call; each constructor creates its own, and the
     * final field keeps it for the builder's lifetime.
     */
    public final ClassWriter writer;

    @Override
    public final AbstractVisitor visitAnnotation(String descriptor, boolean visible)
    {
        return annotationWriter(this.writer.visitAnnotation(descriptor, visible));
    }

    @Override
    public final AttributeWriter visitMethod(int access, String name, String descriptor, String signature, String exceptions[])
    {
        // Each method gets a fresh MethodBuilder, so Node-to-Label mappings are never shared
        // between methods.
        return new MethodBuilder(this.writer.visitMethod(access, name, descriptor, signature, exceptions));
    }

    @Override
    public final void visitInnerClass(String name, String outerName, String innerName, int access)
    {
        this.writer.visitInnerClass(name, outerName, innerName, access);
    }

    @Override
    public final void visitOuter(String owner, String name, String descriptor)
    {
        // Forwards the enclosing owner, name and descriptor as ASM's outer class entry.
        this.writer.visitOuterClass(owner, name, descriptor);
    }

    /**
     * Mode 0: no maxs or frames are computed.
     */
    private ClassBuilder()
    {
        // The same api value, 0x1070000, is given to the module visitor built in visitLocal.
        super(17235968, null);
        writer = new ClassWriter(0);
    }

    public ClassBuilder(byte unused)
    {
        this();
    }

    /**
     * Flags as ASM's ClassWriter takes them (COMPUTE_MAXS, COMPUTE_FRAMES); frames find common
     * super classes through ResourceLoader.
     */
    public ClassBuilder(int flags)
    {
        super(17235968, null);
        // ASM calls getCommonSuperClass only while computing frames, to merge two reference types;
        // here the answer comes from ResourceLoader rather than the default, which loads both
        // classes through a class loader.
        writer = new ClassWriter(flags) {
            @Override
            protected String getCommonSuperClass(String type1, String type2) {
                return ResourceLoader.commonSuperClass(type1, type2);
            }
        };
    }

    @Override
    public final AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String descriptor, boolean visible)
    {
        // The type path is converted with CodeUtil.toTypePath before reaching ASM, as in every
        // type-annotation call in this class.
        return annotationWriter(this.writer.visitTypeAnnotation(typeRef, CodeUtil.toTypePath(typePath), descriptor, visible));
    }

    @Override
    public final ChainedVisitor visitLocal(String name, int access, String version)
    {
        // One ModuleVisitor is created here and every directive on the returned visitor goes to
        // it.
        final ModuleVisitor mv = this.writer.visitModule(name, access, version);
        // Directives map one to one: visitType to the main class, visitClassBound to a package,
        // visitFieldRef to a requires, visitCall to an exports, visitTypeArgs to an opens,
        // visitSuper to a uses, visitArgs to a provides.
        return new ChainedVisitor(0x1070000, null) {
            public void visitType(String mainClass) { mv.visitMainClass(mainClass); }
            public void visitClassBound(String packaze) { mv.visitPackage(packaze); }
            public void visitFieldRef(String module, int access, String version) { mv.visitRequire(module, access, version); }
            public void visitCall(String packaze, int access, String[] modules) { mv.visitExport(packaze, access, modules); }
            public void visitTypeArgs(String packaze, int access, String[] modules) { mv.visitOpen(packaze, access, modules); }
            public void visitSuper(String service) { mv.visitUse(service); }
            public void visitArgs(String service, String[] providers) { mv.visitProvide(service, providers); }
            public void visitEnd() { mv.visitEnd(); }
        };
    }

    @Override
    public final AnnotationVisitorDelegate visitField(int access, String name, String descriptor, String signature, Object value)
    {
        // The constant value is converted before the field is created, because ASM takes it only
        // in visitField; annotations and attributes then reach the same FieldVisitor through the
        // returned delegate.
        final FieldVisitor fv = this.writer.visitField(access, name, descriptor, signature, CodeUtil.toAsmValue(value));
        return new AnnotationVisitorDelegate() {
            public AbstractVisitor visitAnnotation(String desc, boolean visible) { return annotationWriter(fv.visitAnnotation(desc, visible)); }
            public AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible) { return annotationWriter(fv.visitTypeAnnotation(typeRef, CodeUtil.toTypePath(typePath), desc, visible)); }
            public void visitComponent(NameNode attribute) { fv.visitAttribute(CodeUtil.toAsmAttribute(attribute)); }
            public void visitEnd() { fv.visitEnd(); }
        };
    }

    @Override
    public final void visitEnd()
    {
        this.writer.visitEnd();
    }

    @Override
    public final void visitAttribute(String source, String debug)
    {
        // Forwards the source file name and debug extension to ASM's visitSource.
        this.writer.visitSource(source, debug);
    }

    @Override
    public final void visitNest(String member)
    {
        this.writer.visitNestMember(member);
    }

    @Override
    public final void visitNestHost(String host)
    {
        this.writer.visitNestHost(host);
    }

    @Override
    public final void visitInvokeDynamic(int version, int access, String name, String signature, String superName, String interfaces[])
    {
        // Receives the class header (version, access, name, signature, super name, interfaces) and
        // forwards it to ClassWriter.visit, which ASM expects before any other call on the writer.
        this.writer.visit(version, access, name, signature, superName, interfaces);
    }

    @Override
    public final void visitComponent(NameNode attribute)
    {
        // The attribute is converted by CodeUtil.toAsmAttribute and attached to the class.
        this.writer.visitAttribute(CodeUtil.toAsmAttribute(attribute));
    }

    /**
     * Wraps an ASM annotation visitor so this code's annotation calls reach it; a null ASM visitor
     * gives null, which callers read as no interest in the annotation. Nested annotations and
     * arrays are wrapped again, and each plain value goes through CodeUtil.toAsmValue.
     */
    static AbstractVisitor annotationWriter(final AnnotationVisitor av)
    {
        if (av == null)
            return null;
        return new AbstractVisitor(393216) {
            public void visit(String name, Object value) { av.visit(name, CodeUtil.toAsmValue(value)); }
            public void visitEnum(String name, String desc, String value) { av.visitEnum(name, desc, value); }
            public AbstractVisitor visitAnnotation(String name, String desc) { return annotationWriter(av.visitAnnotation(name, desc)); }
            public AbstractVisitor visitArray(String name) { return annotationWriter(av.visitArray(name)); }
            public void visitEnd() { av.visitEnd(); }
        };
    }

    /**
     * Method visitor writing into an ASM method writer; each Node stands for one ASM Label.
     */
    static final class MethodBuilder extends AttributeWriter
    {
        private final MethodVisitor mv;
        /**
         * Identity map from Node to Label: the same Node object always gives the same Label,
         * whether it is first seen as a jump target or as a label position, so forward jumps
         * resolve; equal but distinct Nodes get separate Labels.
         */
        private final Map labels = new IdentityHashMap();

        MethodBuilder(MethodVisitor mv)
        {
            super(393216);
            this.mv = mv;
        }

        /**
         * Creates and stores the Label on the first lookup of a Node, then returns the stored one.
         */
        private Label label(Node node)
        {
            Label label = (Label) labels.get(node);
            if (label == null)
                labels.put(node, label = new Label());
            return label;
        }

        private Label[] labels(Node[] nodes)
        {
            Label[] result = new Label[nodes.length];
            for (int i = 0; i < nodes.length; i++)
                result[i] = label(nodes[i]);
            return result;
        }

        /**
         * Copies a frame's locals or stack and swaps Node entries among the first n for their
         * Labels, the form ASM takes for uninitialized values made by NEW. Entries past n are
         * copied unchanged and the caller's array is left as is. Example: n 2 and
         * {"java/lang/String", node} give {"java/lang/String", label(node)}.
         */
        private Object[] frame(int n, Object[] values)
        {
            if (values == null)
                return null;
            Object[] result = values.clone();
            for (int i = 0; i < n; i++)
                if (values[i] instanceof Node)
                    result[i] = label((Node) values[i]);
            return result;
        }

        public void visitParameter(String name, int access) { mv.visitParameter(name, access); }
        public AbstractVisitor visitAnnotationDefault() { return annotationWriter(mv.visitAnnotationDefault()); }
        public AbstractVisitor visitAnnotation(String desc, boolean visible) { return annotationWriter(mv.visitAnnotation(desc, visible)); }
        public AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible) { return annotationWriter(mv.visitTypeAnnotation(typeRef, CodeUtil.toTypePath(typePath), desc, visible)); }
        public void visitAnnotableParameterCount(int count, boolean visible) { mv.visitAnnotableParameterCount(count, visible); }
        public AbstractVisitor visitParameterAnnotation(int parameter, String desc, boolean visible) { return annotationWriter(mv.visitParameterAnnotation(parameter, desc, visible)); }
        public void visitAttribute(NameNode attribute) { mv.visitAttribute(CodeUtil.toAsmAttribute(attribute)); }
        public void visitCode() { mv.visitCode(); }
        public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) { mv.visitFrame(type, nLocal, frame(nLocal, local), nStack, frame(nStack, stack)); }
        public void visitInsn(int opcode) { mv.visitInsn(opcode); }
        public void visitIntInsn(int opcode, int operand) { mv.visitIntInsn(opcode, operand); }
        public void visitVarInsn(int opcode, int var) { mv.visitVarInsn(opcode, var); }
        public void visitTypeInsn(int opcode, String type) { mv.visitTypeInsn(opcode, type); }
        public void visitFieldInsn(int opcode, String owner, String name, String desc) { mv.visitFieldInsn(opcode, owner, name, desc); }
        public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf) { mv.visitMethodInsn(opcode, owner, name, desc, itf); }

        public void visitInvokeDynamicInsn(String name, String desc, MemberRef bsm, Object... bsmArgs)
        {
            // Bootstrap arguments are converted into a new array, so the caller's varargs array is
            // not changed; the bootstrap handle goes through CodeUtil.toHandle.
            Object[] args = new Object[bsmArgs.length];
            for (int i = 0; i < args.length; i++)
                args[i] = CodeUtil.toAsmValue(bsmArgs[i]);
            mv.visitInvokeDynamicInsn(name, desc, CodeUtil.toHandle(bsm), args);
        }

        public void visitJumpInsn(int opcode, Node label) { mv.visitJumpInsn(opcode, label(label)); }
        public void visitLabel(Node label) { mv.visitLabel(label(label)); }
        public void visitLdcInsn(Object value) { mv.visitLdcInsn(CodeUtil.toAsmValue(value)); }
        public void visitIincInsn(int var, int increment) { mv.visitIincInsn(var, increment); }
        /**
         * The default and each case target go through the same label map, so they match the
         * positions placed by visitLabel.
         */
        public void visitTableSwitchInsn(int min, int max, Node dflt, Node... targets) { mv.visitTableSwitchInsn(min, max, label(dflt), labels(targets)); }
        public void visitLookupSwitchInsn(Node dflt, int[] keys, Node[] targets) { mv.visitLookupSwitchInsn(label(dflt), keys, labels(targets)); }
        public void visitMultiANewArrayInsn(String desc, int dims) { mv.visitMultiANewArrayInsn(desc, dims); }
        public AbstractVisitor visitInsnAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible) { return annotationWriter(mv.visitInsnAnnotation(typeRef, CodeUtil.toTypePath(typePath), desc, visible)); }
        public void visitTryCatchBlock(Node start, Node end, Node handler, String type) { mv.visitTryCatchBlock(label(start), label(end), label(handler), type); }
        public AbstractVisitor visitTryCatchAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible) { return annotationWriter(mv.visitTryCatchAnnotation(typeRef, CodeUtil.toTypePath(typePath), desc, visible)); }
        public void visitLocalVariable(String name, String desc, String signature, Node start, Node end, int index) { mv.visitLocalVariable(name, desc, signature, label(start), label(end), index); }
        /**
         * Each start and end Node array is mapped element by element, keeping its pairing with the
         * index array.
         */
        public AbstractVisitor visitLocalVariableAnnotation(int typeRef, TypeSignature typePath, Node[] start, Node[] end, int[] index, String desc, boolean visible) { return annotationWriter(mv.visitLocalVariableAnnotation(typeRef, CodeUtil.toTypePath(typePath), labels(start), labels(end), index, desc, visible)); }
        public void visitLineNumber(int line, Node start) { mv.visitLineNumber(line, label(start)); }
        /**
         * Unless the writer was made with COMPUTE_MAXS or COMPUTE_FRAMES, ASM writes these values
         * as given, so they must already be correct.
         */
        public void visitMaxs(int maxStack, int maxLocals) { mv.visitMaxs(maxStack, maxLocals); }
        public void visitEnd() { mv.visitEnd(); }
    }

    /**
     * An attribute written as the raw bytes it holds.
     */
    static final class RawAttribute extends org.objectweb.asm.Attribute
    {
        /**
         * Held by reference and written out as is.
         */
        private final byte[] data;

        RawAttribute(String type, byte[] data)
        {
            super(type);
            this.data = data;
        }

        protected org.objectweb.asm.ByteVector write(ClassWriter classWriter, byte[] code, int codeLength, int maxStack, int maxLocals)
        {
            // Returns a ByteVector sized to the data, e.g. a 6-byte payload gives a 6-byte vector;
            // ASM adds the name index and length around it, and the class and code arguments are
            // not used.
            return new org.objectweb.asm.ByteVector(data.length).putByteArray(data, 0, data.length);
        }
    }
}
