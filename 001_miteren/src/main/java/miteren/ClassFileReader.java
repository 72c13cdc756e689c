/*
 * Indexes a raw class file. The constructor walks the constant pool once, recording by pool index
 * where each entry's data begins and how large the biggest Utf8 entry is, and then finds where
 * each BootstrapMethods entry starts. The nested visitors bridge ASM's visitor API to the
 * project's own visitors: ClassEvents forwards class-level events, annotationEvents wraps value
 * visitors, and MethodEvents forwards method bodies while turning each ASM Label into one stable
 * Node. A null visitor from the project side is handed back to ASM as null.
 */
package miteren;

import java.util.IdentityHashMap;
import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.ModuleVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.TypePath;

public final class ClassFileReader
{
  /**
   * The class file bytes, stored as given; every offset below indexes into this array.
   */
  public final byte[] bytes;
  /**
   * For each constant pool index, the offset just past that entry's tag byte; index 0 and the
   * unused slot after each long or double stay 0.
   */
  public final int[] itemOffsets;
  /**
   * One slot per constant pool index, allocated empty by the constructor.
   */
  public final Object[] constants;
  /**
   * Largest Utf8 entry size in bytes including tag and length prefix (3 + length); it sizes the
   * char buffers used to read names.
   */
  public final int maxStringLength;
  /**
   * Offset just past the constant pool, where the access flags begin.
   */
  public final int endOffset;
  /**
   * Start offset of each BootstrapMethods entry, or null when the class has no such attribute.
   */
  public final int[] bootstrapOffsets;
  
  /**
   * Parses from offset with the version check enabled.
   */
  public ClassFileReader(byte[] bytes, int offset)
  {
    this(bytes, offset, true);
  }
  
  /**
   * The helper calls below take this as their source, so bytes must be assigned before the first
   * of them.
   */
  public ClassFileReader(byte[] bytes, int offset, boolean shouldConvert)
  {
    super();
    this.bytes = bytes;
    // The major version sits at offset + 6; with shouldConvert false, any version is accepted.
    if ((shouldConvert) && (CodeUtil.readMajorVersion(this, offset + 6) > 56)) {
      throw new IllegalArgumentException("Unsupported class file major version " + CodeUtil.readMajorVersion(this, offset + 6));
    }
    int itemCount = CodeUtil.readUnsignedShort(this, offset + 8);
    itemOffsets = new int[itemCount];
    constants = new Object[itemCount];
    // Pool indices start at 1, and the count read at offset + 8 is one more than the highest
    // usable index.
    int slot = 1;
    // Skips magic, minor version, major version and count (10 bytes) to reach the first entry's
    // tag.
    offset += 10;
    int maxLength = 0;
    while (slot < itemCount)
    {
      itemOffsets[(slot++)] = (offset + 1);
      int size;
      // size of the constant pool entry, by tag
      switch (bytes[offset])
      {
      // Utf8 entries hold a tag, a two-byte length and the bytes, so a 10-byte string occupies 13
      // bytes and raises maxLength to 13 if that is larger.
      case 1: 
        if ((size = 3 + CodeUtil.readUnsignedShort(this, offset + 1)) > maxLength) {
          maxLength = size;
        }
        break;
      // Four-byte payloads: integer, float, field, method and interface-method refs,
      // name-and-type, dynamic and invokedynamic.
      case 3: case 4: case 9: case 10: case 11: 
      case 12: 
      case 17: 
      case 18: 
        size = 5;
        break;
      // Long and double carry 8 payload bytes and, by the class file format, use two pool indices,
      // so one index is skipped.
      case 5: case 6: 
        size = 9;
        
        slot++;
        break;
      // Two-byte index payloads: class, string, method type, module and package.
      case 7: case 8: case 16: 
      case 19: 
      case 20: 
        size = 3;
        break;
      // A method handle is one kind byte plus a two-byte reference.
      case 15: 
        size = 4;
        break;
      // Any other tag stops parsing, because the size of the following entries cannot be known.
      default: 
        throw new IllegalArgumentException();
      }
      offset += size;
    }
    maxStringLength = maxLength;
    endOffset = offset;
    
    int[] local = null;
    // The attribute count is read two bytes before the returned offset, so that offset must point
    // at the first class attribute.
    int attributeOffset = CodeUtil.readClassHeaderEnd(this);
    for (int attributeCount = CodeUtil.readUnsignedShort(this, attributeOffset - 2); attributeCount > 0; attributeCount--)
    {
      // Resolves the name index into a fresh buffer of maxStringLength chars, which is large
      // enough for any Utf8 entry in the pool.
      String name = CodeUtil.readUtf8(this, attributeOffset, new char[maxStringLength]);
      // The length is the four bytes after the two-byte name index, making a 6-byte header.
      int length = CodeUtil.readInt(this, attributeOffset + 2);
      attributeOffset += 6;
      if ("BootstrapMethods".equals(name))
      {
        // The first two bytes of the attribute body give the number of bootstrap methods.
        local = new int[CodeUtil.readUnsignedShort(this, attributeOffset)];
        int i = attributeOffset + 2;
        for (int j = 0; j < local.length; j++)
        {
          local[j] = i;
          // Each entry holds a handle index, an argument count and two bytes per argument, so 3
          // arguments make 4 + 6 = 10 bytes.
          i += 4 + (CodeUtil.readUnsignedShort(this, i + 2) << 1);
        }
      }
      // Skips the body whether or not it was parsed; the 6-byte header was already passed.
      attributeOffset += length;
    }
    // Remains null when no BootstrapMethods attribute is present.
    bootstrapOffsets = local;
  }
  
  /**
   * Parses an array that starts directly with the class header.
   */
  public ClassFileReader(byte[] bytes)
  {
    this(bytes, 0);
  }

  /**
   * ASM class visitor that hands every event of the bundled ClassReader on to one of the project's
   * class visitors.
   */
  static final class ClassEvents extends ClassVisitor
  {
    /**
     * Receives every forwarded class event.
     */
    private final ClassInfo target;

    ClassEvents(ClassInfo target)
    {
      super(Opcodes.ASM9);
      this.target = target;
    }

    /**
     * Passes the class header on unchanged, to target.visitInvokeDynamic.
     */
    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces)
    {
      target.visitInvokeDynamic(version, access, name, signature, superName, interfaces);
    }

    public void visitSource(String source, String debug)
    {
      target.visitAttribute(source, debug);
    }

    /**
     * A null from target.visitLocal is returned to ASM, which then skips the module's contents;
     * otherwise each module event goes to the ChainedVisitor.
     */
    public ModuleVisitor visitModule(String name, int access, String version)
    {
      final ChainedVisitor module = target.visitLocal(name, access, version);
      if (module == null) {
        return null;
      }
      return new ModuleVisitor(Opcodes.ASM9) {
        public void visitMainClass(String mainClass) { module.visitType(mainClass); }
        public void visitPackage(String packaze) { module.visitClassBound(packaze); }
        public void visitRequire(String name, int access, String version) { module.visitFieldRef(name, access, version); }
        public void visitExport(String packaze, int access, String... modules) { module.visitCall(packaze, access, modules); }
        public void visitOpen(String packaze, int access, String... modules) { module.visitTypeArgs(packaze, access, modules); }
        public void visitUse(String service) { module.visitSuper(service); }
        public void visitProvide(String service, String... providers) { module.visitArgs(service, providers); }
        public void visitEnd() { module.visitEnd(); }
      };
    }

    public void visitNestHost(String nestHost)
    {
      target.visitNestHost(nestHost);
    }

    public void visitOuterClass(String owner, String name, String descriptor)
    {
      target.visitOuter(owner, name, descriptor);
    }

    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible)
    {
      return annotationEvents(target.visitAnnotation(descriptor, visible));
    }

    /**
     * ASM's TypePath is converted with CodeUtil.toTypeSignature before forwarding.
     */
    public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible)
    {
      return annotationEvents(target.visitTypeAnnotation(typeRef, CodeUtil.toTypeSignature(typePath), descriptor, visible));
    }

    /**
     * Non-standard attributes are converted with CodeUtil.toNameNode and handed to
     * target.visitComponent.
     */
    public void visitAttribute(Attribute attribute)
    {
      target.visitComponent(CodeUtil.toNameNode(attribute));
    }

    public void visitNestMember(String nestMember)
    {
      target.visitNest(nestMember);
    }

    public void visitInnerClass(String name, String outerName, String innerName, int access)
    {
      target.visitInnerClass(name, outerName, innerName, access);
    }

    /**
     * The constant value is converted from ASM's form first; a null field visitor makes ASM skip
     * the field's annotations and attributes.
     */
    public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value)
    {
      final AnnotationVisitorDelegate field = target.visitField(access, name, descriptor, signature, CodeUtil.fromAsmValue(value));
      if (field == null) {
        return null;
      }
      return new FieldVisitor(Opcodes.ASM9) {
        public AnnotationVisitor visitAnnotation(String desc, boolean visible) { return annotationEvents(field.visitAnnotation(desc, visible)); }
        public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) { return annotationEvents(field.visitTypeAnnotation(typeRef, CodeUtil.toTypeSignature(typePath), desc, visible)); }
        public void visitAttribute(Attribute attribute) { field.visitComponent(CodeUtil.toNameNode(attribute)); }
        public void visitEnd() { field.visitEnd(); }
      };
    }

    /**
     * Wraps the target's method visitor so labels are mapped to nodes; a null target makes ASM
     * skip the method body.
     */
    public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions)
    {
      AttributeWriter mv = target.visitMethod(access, name, descriptor, signature, exceptions);
      return mv == null ? null : new MethodEvents(mv);
    }

    public void visitEnd()
    {
      target.visitEnd();
    }
  }

  /**
   * Adapts a project value visitor to ASM annotations; nested annotations and arrays are wrapped
   * recursively, and a null visitor yields null so ASM skips those values.
   */
  static AnnotationVisitor annotationEvents(final AbstractVisitor values)
  {
    if (values == null) {
      return null;
    }
    return new AnnotationVisitor(Opcodes.ASM9) {
      public void visit(String name, Object value) { values.visit(name, CodeUtil.fromAsmValue(value)); }
      public void visitEnum(String name, String desc, String value) { values.visitEnum(name, desc, value); }
      public AnnotationVisitor visitAnnotation(String name, String desc) { return annotationEvents(values.visitAnnotation(name, desc)); }
      public AnnotationVisitor visitArray(String name) { return annotationEvents(values.visitArray(name)); }
      public void visitEnd() { values.visitEnd(); }
    };
  }

  /**
   * ASM method visitor handing the events on to a project method visitor; each ASM Label becomes
   * one Node.
   */
  static final class MethodEvents extends MethodVisitor
  {
    /**
     * Method visitor that receives the translated events.
     */
    private final AttributeWriter target;
    /**
     * Keyed by identity, so every event naming the same Label gets the same Node.
     */
    private final Map nodes = new IdentityHashMap();

    MethodEvents(AttributeWriter target)
    {
      super(Opcodes.ASM9);
      this.target = target;
    }

    /**
     * Creates the Node on first sight, which may be a forward jump or a try-catch range before
     * visitLabel, so all later references resolve to that one node.
     */
    private Node node(Label label)
    {
      Node node = (Node) nodes.get(label);
      if (node == null) {
        nodes.put(label, node = new Node());
      }
      return node;
    }

    private Node[] nodes(Label[] labels)
    {
      Node[] result = new Node[labels.length];
      for (int i = 0; i < labels.length; i++) {
        result[i] = node(labels[i]);
      }
      return result;
    }

    /**
     * Copies a frame's type array and replaces Label entries, which ASM uses for uninitialized
     * types, with their Nodes; only the first n entries are checked, null stays null, and cloning
     * leaves ASM's array untouched.
     */
    private Object[] frame(int n, Object[] values)
    {
      if (values == null) {
        return null;
      }
      Object[] result = values.clone();
      for (int i = 0; i < n; i++) {
        if (values[i] instanceof Label) {
          result[i] = node((Label) values[i]);
        }
      }
      return result;
    }

    public void visitParameter(String name, int access) { target.visitParameter(name, access); }
    public AnnotationVisitor visitAnnotationDefault() { return annotationEvents(target.visitAnnotationDefault()); }
    public AnnotationVisitor visitAnnotation(String desc, boolean visible) { return annotationEvents(target.visitAnnotation(desc, visible)); }
    public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) { return annotationEvents(target.visitTypeAnnotation(typeRef, CodeUtil.toTypeSignature(typePath), desc, visible)); }
    public void visitAnnotableParameterCount(int count, boolean visible) { target.visitAnnotableParameterCount(count, visible); }
    public AnnotationVisitor visitParameterAnnotation(int parameter, String desc, boolean visible) { return annotationEvents(target.visitParameterAnnotation(parameter, desc, visible)); }
    public void visitAttribute(Attribute attribute) { target.visitAttribute(CodeUtil.toNameNode(attribute)); }
    public void visitCode() { target.visitCode(); }
    /**
     * Locals and stack are translated separately, each limited by its own count.
     */
    public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) { target.visitFrame(type, nLocal, frame(nLocal, local), nStack, frame(nStack, stack)); }
    public void visitInsn(int opcode) { target.visitInsn(opcode); }
    public void visitIntInsn(int opcode, int operand) { target.visitIntInsn(opcode, operand); }
    public void visitVarInsn(int opcode, int var) { target.visitVarInsn(opcode, var); }
    public void visitTypeInsn(int opcode, String type) { target.visitTypeInsn(opcode, type); }
    public void visitFieldInsn(int opcode, String owner, String name, String desc) { target.visitFieldInsn(opcode, owner, name, desc); }
    public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf) { target.visitMethodInsn(opcode, owner, name, desc, itf); }

    /**
     * Each bootstrap argument is converted from ASM's form, and the handle is converted to a
     * member reference.
     */
    public void visitInvokeDynamicInsn(String name, String desc, Handle bsm, Object... bsmArgs)
    {
      Object[] args = new Object[bsmArgs.length];
      for (int i = 0; i < args.length; i++) {
        args[i] = CodeUtil.fromAsmValue(bsmArgs[i]);
      }
      target.visitInvokeDynamicInsn(name, desc, CodeUtil.toMemberRef(bsm), args);
    }

    public void visitJumpInsn(int opcode, Label label) { target.visitJumpInsn(opcode, node(label)); }
    public void visitLabel(Label label) { target.visitLabel(node(label)); }
    public void visitLdcInsn(Object value) { target.visitLdcInsn(CodeUtil.fromAsmValue(value)); }
    public void visitIincInsn(int var, int increment) { target.visitIincInsn(var, increment); }
    public void visitTableSwitchInsn(int min, int max, Label dflt, Label... labels) { target.visitTableSwitchInsn(min, max, node(dflt), nodes(labels)); }
    public void visitLookupSwitchInsn(Label dflt, int[] keys, Label[] labels) { target.visitLookupSwitchInsn(node(dflt), keys, nodes(labels)); }
    public void visitMultiANewArrayInsn(String desc, int dims) { target.visitMultiANewArrayInsn(desc, dims); }
    public AnnotationVisitor visitInsnAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) { return annotationEvents(target.visitInsnAnnotation(typeRef, CodeUtil.toTypeSignature(typePath), desc, visible)); }
    public void visitTryCatchBlock(Label start, Label end, Label handler, String type) { target.visitTryCatchBlock(node(start), node(end), node(handler), type); }
    public AnnotationVisitor visitTryCatchAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) { return annotationEvents(target.visitTryCatchAnnotation(typeRef, CodeUtil.toTypeSignature(typePath), desc, visible)); }
    public void visitLocalVariable(String name, String desc, String signature, Label start, Label end, int index) { target.visitLocalVariable(name, desc, signature, node(start), node(end), index); }
    /**
     * Local variable ranges arrive as parallel start and end label arrays, each mapped element by
     * element.
     */
    public AnnotationVisitor visitLocalVariableAnnotation(int typeRef, TypePath typePath, Label[] start, Label[] end, int[] index, String desc, boolean visible) { return annotationEvents(target.visitLocalVariableAnnotation(typeRef, CodeUtil.toTypeSignature(typePath), nodes(start), nodes(end), index, desc, visible)); }
    public void visitLineNumber(int line, Label start) { target.visitLineNumber(line, node(start)); }
    public void visitMaxs(int maxStack, int maxLocals) { target.visitMaxs(maxStack, maxLocals); }
    public void visitEnd() { target.visitEnd(); }
  }
}
