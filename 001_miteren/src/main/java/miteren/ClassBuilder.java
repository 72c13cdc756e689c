package miteren;

public final class ClassBuilder extends ClassVisitor
{

    public final ChunkCompileState constantPool;
    public int classAccess;
    public int tailFlags;
    public int attributeIndex;
    public int signatureIndex;
    public int superNameIndex;
    public int descriptorIndex;
    public int[] interfaceIndices;
    public int accessFlags;
    public NameNode lastAnnotation;
    public int interfaceCount;
    public int sourceFileIndex;
    public int nameIndex;
    public AnnotationWriter invisibleAnnotations;
    public AnnotationWriter methodAnnotations;
    public ByteArrayBuffer bootstrapMethods;
    public int innerClassCount;
    public ByteArrayBuffer moduleHead;
    public ByteArrayBuffer nestHostHeads;
    public ClassFileWriter enclosingMethod;
    public AnnotationWriter annotationsHead;
    public AnnotationWriter fieldAnnotations;
    public MethodBuilder methodsHead;
    public MethodBuilder methodsTail;
    public FieldBuilder fieldsHead;
    public FieldBuilder fieldsTail;
    public int classVersion;
    public int moduleCount;

    @Override
    public final AbstractVisitor visitAnnotation(String descriptor, boolean visible)
    {
        ByteArrayBuffer buffer = new ByteArrayBuffer();
        // Annotation header: the descriptor's constant index, then an element-pair count that
        // starts at 0.
        CodeUtil.putShort(CodeUtil.putShort(buffer, CodeUtil.addUtf8(this.constantPool, descriptor)), 0);
        // Each new writer links to the previous head, so both lists run in reverse visit order.
        if(visible)
            return invisibleAnnotations = new AnnotationWriter(this.constantPool, buffer, invisibleAnnotations);
        else
            return methodAnnotations = new AnnotationWriter(this.constantPool, buffer, methodAnnotations);
    }

    @Override
    public final AttributeWriter visitMethod(int access, String name, String descriptor, String signature, String exceptions[])
    {
        MethodBuilder method = new MethodBuilder(this.constantPool, access, name, descriptor, signature, exceptions, this.classVersion);
        // Methods are appended at the tail, so methodsHead to methodsTail keeps declaration order.
        if(methodsHead == null)
            methodsHead = method;
        else
            methodsTail.nextMethod = method;
        methodsTail = method;
        return method;
    }

    @Override
    public final void visitInnerClass(String name, String outerName, String innerName, int access)
    {
        if(nestHostHeads == null)
            nestHostHeads = new ByteArrayBuffer();
        // Tag 7 is a class constant; an info value of 0 means this name has no inner-class entry
        // yet.
        LocalTypes entry = CodeUtil.addConstant(this.constantPool, 7, name);
        // each inner class is recorded only once
        if(entry.info == 0)
        {
            innerClassCount++;
            // Each entry is four shorts: inner class index, outer index or 0, inner name index or
            // 0, access flags.
            CodeUtil.putShort(nestHostHeads, entry.index);
            CodeUtil.putShort(nestHostHeads, outerName == null ? 0 : CodeUtil.addConstant(this.constantPool, 7, outerName).index);
            CodeUtil.putShort(nestHostHeads, innerName == null ? 0 : CodeUtil.addUtf8(this.constantPool, innerName));
            CodeUtil.putShort(nestHostHeads, access);
            // Stores the 1-based count, which is never 0, so a repeated call for the same name is
            // skipped.
            entry.info = innerClassCount;
        }
    }

    @Override
    public final void visitOuter(String owner, String name, String descriptor)
    {
        nameIndex = CodeUtil.addConstant(this.constantPool, 7, owner).index;
        // The name-and-type index is only set when both name and descriptor are given.
        if(name != null && descriptor != null)
            accessFlags = CodeUtil.addNameAndType(this.constantPool, name, descriptor);
    }

    /**
     * With classVersion 0, the upgrade in visitInvokeDynamic never applies.
     */
    private ClassBuilder()
    {
        constantPool = new ChunkCompileState(this);
        classVersion = 0;
    }

    public ClassBuilder(byte unused)
    {
        this();
    }

    @Override
    public final AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String descriptor, boolean visible)
    {
        ByteArrayBuffer buffer = new ByteArrayBuffer();
        CodeUtil.putTypeReference(typeRef, buffer);
        CodeUtil.putTypePath(typePath, buffer);
        CodeUtil.putShort(CodeUtil.putShort(buffer, CodeUtil.addUtf8(this.constantPool, descriptor)), 0);
        if(visible)
            return fieldAnnotations = new AnnotationWriter(this.constantPool, buffer, fieldAnnotations);
        else
            return annotationsHead = new AnnotationWriter(this.constantPool, buffer, annotationsHead);
    }

    @Override
    public final ChainedVisitor visitLocal(String name, int access, String version)
    {
        // Tag 19 is a module constant; a null version is written as index 0.
        return enclosingMethod = new ClassFileWriter(this.constantPool, CodeUtil.addConstant(this.constantPool, 19, name).index, access, version != null ? CodeUtil.addUtf8(this.constantPool, version) : 0);
    }

    @Override
    public final AnnotationVisitorDelegate visitField(int access, String name, String descriptor, String signature, Object value)
    {
        FieldBuilder field = new FieldBuilder(this.constantPool, access, name, descriptor, signature, value);
        // The names are swapped: fieldsTail holds the first field and fieldsHead the latest, so
        // fields keep declaration order.
        if(fieldsTail == null)
            fieldsTail = field;
        else
            fieldsHead.nextField = field;
        return fieldsHead = field;
    }

    @Override
    public final void visitEnd()
    {
    }

    @Override
    public final void visitAttribute(String source, String debug)
    {
        if(source != null)
            sourceFileIndex = CodeUtil.addUtf8(this.constantPool, source);
        if(debug != null)
            bootstrapMethods = CodeUtil.putUtf8(new ByteArrayBuffer(), debug, 0, 0x7fffffff);
    }

    @Override
    public final void visitNest(String member)
    {
        if(moduleHead == null)
            moduleHead = new ByteArrayBuffer();
        // The count grows with each call; every member adds one class index short.
        moduleCount++;
        CodeUtil.putShort(moduleHead, CodeUtil.addConstant(this.constantPool, 7, member).index);
    }

    @Override
    public final void visitNestHost(String host)
    {
        attributeIndex = CodeUtil.addConstant(this.constantPool, 7, host).index;
    }

    @Override
    public final void visitInvokeDynamic(int version, int access, String name, String signature, String superName, String interfaces[])
    {
        classAccess = version;
        tailFlags = access;
        // Keeps the low 16 bits, the major version; for example, 52 stays 52 whatever the minor
        // part is.
        this.constantPool.version = version & 0xffff;
        this.constantPool.className = name;
        // This class's own name; superName becomes descriptorIndex, and null gives 0.
        superNameIndex = CodeUtil.addConstant(this.constantPool, 7, name).index;
        if(signature != null)
            signatureIndex = CodeUtil.addUtf8(this.constantPool, signature);
        descriptorIndex = superName != null ? CodeUtil.addConstant(this.constantPool, 7, superName).index : 0;
        // With null or empty interfaces, the count stays 0 and the index array stays null.
        if(interfaces != null && interfaces.length > 0)
        {
            interfaceCount = interfaces.length;
            interfaceIndices = new int[interfaceCount];
            for(int i = 0; i < interfaceCount; i++)
                interfaceIndices[i] = CodeUtil.addConstant(this.constantPool, 7, interfaces[i]).index;

        }
        // Mode 1 is raised to 2 only for major version 51 or newer.
        if(classVersion == 1 && (version & 0xffff) >= 51)
            classVersion = 2;
    }

    @Override
    public final void visitComponent(NameNode attribute)
    {
        // Prepends, so lastAnnotation always holds the most recently visited attribute.
        attribute.next = lastAnnotation;
        lastAnnotation = attribute;
    }
}
