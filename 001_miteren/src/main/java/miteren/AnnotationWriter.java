package miteren;

/**
 * Writes annotation element values in class-file form. Each value is a one-byte tag followed by
 * constant-pool indexes. Nested writers patch the counts left as zero by their parent.
 */
final class AnnotationWriter extends AbstractVisitor
{
   public final ChunkCompileState constantPool;
   private int count;
   public final ByteArrayBuffer codeBuffer;
   private int countOffset;
   public final AnnotationWriter parent;
   private boolean writeNames;
   public AnnotationWriter next;

   @Override
   public final void visitEnd() {
      // With countOffset -1 there is no slot to patch. Otherwise the count is written big-endian:
      // 300 becomes bytes 1 and 44.
      if(countOffset != -1) {
         byte[] data = codeBuffer.data;
         data[countOffset] = (byte)(count >>> 8);
         data[countOffset + 1] = (byte)count;
      }

   }

   @Override
   public final AbstractVisitor visitAnnotation(String name, String descriptor) {
      ++count;
      // Names precede values only for annotation members; array elements are unnamed.
      if(writeNames) {
         CodeUtil.putShort(codeBuffer, CodeUtil.newUtf8(constantPool, name));
      }

      // Tag '@', the type index, then a zero pair count. The nested writer's countOffset lands on
      // that zero, and its visitEnd fills it in.
      CodeUtil.putShort(CodeUtil.putByteShort(codeBuffer, 64, CodeUtil.newUtf8(constantPool, descriptor)), 0);
      return new AnnotationWriter(constantPool, codeBuffer, null);
   }

   public AnnotationWriter(ChunkCompileState constantPool, ByteArrayBuffer codeBuffer, AnnotationWriter parent) {
      this(constantPool, true, codeBuffer, parent);
   }

   @Override
   public final AbstractVisitor visitFieldType(String descriptor) {
      ++count;
      if(writeNames) {
         CodeUtil.putShort(codeBuffer, CodeUtil.newUtf8(constantPool, descriptor));
      }

      // Tag '[' with a zero length that the nested writer patches. That writer omits names because
      // array elements carry none.
      CodeUtil.putByteShort(codeBuffer, 91, 0);
      return new AnnotationWriter(constantPool, false, codeBuffer, null);
   }

   @Override
   public final void visitInnerClass(String name, String desc, String value) {
      ++count;
      if(writeNames) {
         CodeUtil.putShort(codeBuffer, CodeUtil.newUtf8(constantPool, name));
      }

      // Enum value: tag 'e', the type descriptor index, then the constant name index.
      CodeUtil.putShort(CodeUtil.putByteShort(codeBuffer, 101, CodeUtil.newUtf8(constantPool, desc)), CodeUtil.newUtf8(constantPool, value));
   }

   public AnnotationWriter(ChunkCompileState constantPool, boolean writeNames, ByteArrayBuffer codeBuffer, AnnotationWriter parent) {
      super(393216);
      this.constantPool = constantPool;
      this.writeNames = writeNames;
      this.codeBuffer = codeBuffer;
      // An empty buffer means no count precedes this writer. Otherwise the last two bytes written
      // are the count this writer owns.
      this.countOffset = codeBuffer.length == 0?-1:codeBuffer.length - 2;
      this.parent = parent;
      // Linking into the parent's next chains writers in creation order.
      if(parent != null) {
         parent.next = this;
      }

   }

   @Override
   public final void visitAttribute(String name, Object value) {
      ++count;
      if(writeNames) {
         CodeUtil.putShort(codeBuffer, CodeUtil.newUtf8(constantPool, name));
      }

      if(value instanceof String) {
         CodeUtil.putByteShort(codeBuffer, 115, CodeUtil.newUtf8(constantPool, (String)value));
      } else if(value instanceof Byte) {
         // Byte, boolean, char and short values are all stored as integer constants (pool tag 3)
         // under their own element tags.
         CodeUtil.putByteShort(codeBuffer, 66, CodeUtil.newIntConstant(constantPool, 3, ((Byte)value).byteValue()).index);
      } else if(value instanceof Boolean) {
         // Booleans become integer constants 0 or 1.
         int i = ((Boolean)value).booleanValue()?1:0;
         CodeUtil.putByteShort(codeBuffer, 90, CodeUtil.newIntConstant(constantPool, 3, i).index);
      } else if(value instanceof Character) {
         CodeUtil.putByteShort(codeBuffer, 67, CodeUtil.newIntConstant(constantPool, 3, ((Character)value).charValue()).index);
      } else if(value instanceof Short) {
         CodeUtil.putByteShort(codeBuffer, 83, CodeUtil.newIntConstant(constantPool, 3, ((Short)value).shortValue()).index);
      } else if(value instanceof TypeSort) {
         CodeUtil.putByteShort(codeBuffer, 99, CodeUtil.newUtf8(constantPool, CodeUtil.getDescriptor((TypeSort)value)));
      } else if(value instanceof byte[]) {
         byte[] bytes = (byte[])value;
         // Primitive arrays are written inline: tag '[', the element count, then each element with
         // its own tag.
         CodeUtil.putByteShort(codeBuffer, 91, bytes.length);

         for(byte element : bytes) {
            CodeUtil.putByteShort(codeBuffer, 66, CodeUtil.newIntConstant(constantPool, 3, element).index);
         }
      } else if(value instanceof boolean[]) {
         boolean[] booleans = (boolean[])value;
         CodeUtil.putByteShort(codeBuffer, 91, booleans.length);

         for(boolean element : booleans) {
            CodeUtil.putByteShort(codeBuffer, 90, CodeUtil.newIntConstant(constantPool, 3, element?1:0).index);
         }
      } else if(value instanceof short[]) {
         short[] shorts = (short[])value;
         CodeUtil.putByteShort(codeBuffer, 91, shorts.length);

         for(short element : shorts) {
            CodeUtil.putByteShort(codeBuffer, 83, CodeUtil.newIntConstant(constantPool, 3, element).index);
         }
      } else if(value instanceof char[]) {
         char[] chars = (char[])value;
         CodeUtil.putByteShort(codeBuffer, 91, chars.length);

         for(char element : chars) {
            CodeUtil.putByteShort(codeBuffer, 67, CodeUtil.newIntConstant(constantPool, 3, element).index);
         }
      } else if(value instanceof int[]) {
         int[] ints = (int[])value;
         CodeUtil.putByteShort(codeBuffer, 91, ints.length);

         for(int element : ints) {
            CodeUtil.putByteShort(codeBuffer, 73, CodeUtil.newIntConstant(constantPool, 3, element).index);
         }
      } else if(value instanceof long[]) {
         long[] longs = (long[])value;
         CodeUtil.putByteShort(codeBuffer, 91, longs.length);

         for(long element : longs) {
            CodeUtil.putByteShort(codeBuffer, 74, CodeUtil.newLongConstant(constantPool, 5, element).index);
         }
      } else if(value instanceof float[]) {
         float[] floats = (float[])value;
         CodeUtil.putByteShort(codeBuffer, 91, floats.length);

         for(float element : floats) {
            CodeUtil.putByteShort(codeBuffer, 70, CodeUtil.newFloatConstant(constantPool, element).index);
         }
      } else if(value instanceof double[]) {
         double[] doubles = (double[])value;
         CodeUtil.putByteShort(codeBuffer, 91, doubles.length);

         for(double element : doubles) {
            CodeUtil.putByteShort(codeBuffer, 68, CodeUtil.newDoubleConstant(constantPool, element).index);
         }
      } else {
         LocalTypes constant = CodeUtil.newConstant(constantPool, value);
         // The tag character is picked by the constant's type; for example, type 3 gives 'I' and
         // type 5 gives 'J'.
         CodeUtil.putByteShort(codeBuffer, ".s.IFJDCS".charAt(constant.type), constant.index);
      }

   }
}
