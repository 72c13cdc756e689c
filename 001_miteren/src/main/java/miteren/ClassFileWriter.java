package miteren;

/**
 * Each visit appends two-byte constant-pool indexes to one table and bumps that table's counter.
 * The tags follow the class-file format: 7 is a Class constant, 19 a Module and 20 a Package.
 */
final class ClassFileWriter extends ChainedVisitor
{
  public final int maxStack;
  public final int maxLocals;
  public final ByteArrayBuffer constantTable;
  public final ByteArrayBuffer methodTable;
  public final ByteArrayBuffer bootstrapTable;
  public final ByteArrayBuffer annotationTable;
  public final ByteArrayBuffer fieldTable;
  public final ByteArrayBuffer signatureTable;
  public int attributeCount;
  public int exceptionCount;
  public int annotationCount;
  public int fieldCount;
  public int methodCount;

  public final void visitEnd() {}

  public final void visitSuper(String n)
  {
    // annotationTable entries are counted by attributeCount.
    CodeUtil.putShort(annotationTable, CodeUtil.constant(constantPool, 7, n).index);
    attributeCount += 1;
  }

  public final void visitArgs(String className, String... paramNames)
  {
    // Writes a class index, then the count of the following class indexes, then those indexes.
    // exceptionCount counts these entries.
    CodeUtil.putShort(fieldTable, CodeUtil.constant(constantPool, 7, className).index);
    CodeUtil.putShort(fieldTable, paramNames.length);
    String[] names = paramNames; int count = names.length;
    for (int k = 0; k < count; k++) {
      String en = names[k];
      CodeUtil.putShort(fieldTable, CodeUtil.constant(constantPool, 7, en).index);
    }
    exceptionCount += 1;
  }

  public final void visitType(String superName)
  {
    this.superName = CodeUtil.constant(constantPool, 7, superName).index;
  }

  public ClassFileWriter(ChunkCompileState sb, int maxStack, int localVarCount, int length)
  {
    constantPool = sb;
    // The parameters are reassigned: the second goes to access and the fourth to maxStack.
    access = maxStack;
    maxLocals = localVarCount;
    this.maxStack = length;

    constantTable = new ByteArrayBuffer();
    methodTable = new ByteArrayBuffer();
    bootstrapTable = new ByteArrayBuffer();
    annotationTable = new ByteArrayBuffer();
    fieldTable = new ByteArrayBuffer();
    signatureTable = new ByteArrayBuffer();
  }

  public final void visitCall(String owner, int name, String... parmNames)
  {
    // Writes a package index, the flags, then a count-prefixed list of module indexes. A null list
    // writes count 0 and no indexes.
    CodeUtil.putShort(CodeUtil.putShort(methodTable, CodeUtil.constant(constantPool, 20, owner).index), name);
    if (parmNames == null) {
      CodeUtil.putShort(methodTable, 0);
    } else {
      CodeUtil.putShort(methodTable, parmNames.length);
      String[] names = parmNames;
      int count = names.length;
      for (int k = 0; k < count; k++) {
        String pn = names[k];
        CodeUtil.putShort(methodTable, CodeUtil.constant(constantPool, 19, pn).index);
      }
    }
    methodCount += 1;
  }

  public final void visitClassBound(String type)
  {
    // signatureTable entries are counted by interfaceCount.
    CodeUtil.putShort(signatureTable, CodeUtil.constant(constantPool, 20, type).index);
    interfaceCount += 1;
  }

  public final void visitFieldRef(String owner, int name, String signature)
  {
    // Writes a module index, the flags, then the UTF-8 index of signature, or 0 when signature is
    // null. annotationCount counts these entries.
    CodeUtil.putShort(CodeUtil.putShort(CodeUtil.putShort(constantTable, CodeUtil.constant(constantPool, 19, owner).index), name), signature == null ? 0 : CodeUtil.utf8Index(constantPool, signature));
    annotationCount += 1;
  }

  public final void visitTypeArgs(String name, int nameType, String... argTypes)
  {
    // Same layout as visitCall, written into bootstrapTable and counted by fieldCount.
    CodeUtil.putShort(CodeUtil.putShort(bootstrapTable, CodeUtil.constant(constantPool, 20, name).index), nameType);
    if (argTypes == null) {
      CodeUtil.putShort(bootstrapTable, 0);
    } else {
      CodeUtil.putShort(bootstrapTable, argTypes.length);
      String[] names = argTypes;
      int count = names.length;
      for (int k = 0; k < count; k++) {
        String at = names[k];
        CodeUtil.putShort(bootstrapTable, CodeUtil.constant(constantPool, 19, at).index);
      }
    }
    fieldCount += 1;
  }

  public final ChunkCompileState constantPool;
  public final int access;
  public int interfaceCount;
  public int superName;
}
