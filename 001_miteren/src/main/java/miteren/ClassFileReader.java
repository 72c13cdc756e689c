package miteren;

public final class ClassFileReader
{
  public final byte[] bytes;
  public final int[] itemOffsets;
  public final Object[] constants;
  public final int maxStringLength;
  public final int endOffset;
  public final int[] bootstrapOffsets;
  
  public ClassFileReader(byte[] bytes, int offset)
  {
    this(bytes, offset, true);
  }
  
  public ClassFileReader(byte[] bytes, int offset, boolean shouldConvert)
  {
    super();
    this.bytes = bytes;
    // Major versions above 56 are rejected when converting; the version is read six bytes past the
    // header start.
    if ((shouldConvert) && (CodeUtil.readMajorVersion(this, offset + 6) > 56)) {
      throw new IllegalArgumentException("Unsupported class file major version " + CodeUtil.readMajorVersion(this, offset + 6));
    }
    int itemCount = CodeUtil.readUnsignedShort(this, offset + 8);
    itemOffsets = new int[itemCount];
    constants = new Object[itemCount];
    int slot = 1;
    offset += 10;
    int maxLength = 0;
    // Slot 0 is unused, so entries are numbered from 1 up to itemCount - 1.
    while (slot < itemCount)
    {
      // Each offset points just past the tag byte.
      itemOffsets[(slot++)] = (offset + 1);
      int size;
      // size of the constant pool entry, by tag
      switch (bytes[offset])
      {
      case 1: 
        // Utf8 entries take 3 + length bytes; the largest size is kept to size the char buffer
        // used for reads.
        if ((size = 3 + CodeUtil.readUnsignedShort(this, offset + 1)) > maxLength) {
          maxLength = size;
        }
        break;
      case 3: case 4: case 9: case 10: case 11: 
      case 12: 
      case 17: 
      case 18: 
        size = 5;
        break;
      case 5: case 6: 
        size = 9;
        
        // Long and double entries take up two slots.
        slot++;
        break;
      case 7: case 8: case 16: 
      case 19: 
      case 20: 
        size = 3;
        break;
      case 15: 
        size = 4;
        break;
      default: 
        // An unknown tag means the bytes cannot be parsed.
        throw new IllegalArgumentException();
      }
      offset += size;
    }
    maxStringLength = maxLength;
    endOffset = offset;
    
    int[] local = null;
    int attributeOffset = CodeUtil.readClassHeaderEnd(this);
    for (int attributeCount = CodeUtil.readUnsignedShort(this, attributeOffset - 2); attributeCount > 0; attributeCount--)
    {
      String name = CodeUtil.readUtf8(this, attributeOffset, new char[maxStringLength]);
      int length = CodeUtil.readInt(this, attributeOffset + 2);
      attributeOffset += 6;
      if ("BootstrapMethods".equals(name))
      {
        // Records the start of each bootstrap method; each takes 4 bytes plus 2 for every
        // argument.
        local = new int[CodeUtil.readUnsignedShort(this, attributeOffset)];
        int i = attributeOffset + 2;
        for (int j = 0; j < local.length; j++)
        {
          local[j] = i;
          i += 4 + (CodeUtil.readUnsignedShort(this, i + 2) << 1);
        }
      }
      attributeOffset += length;
    }
    // Null when the class has no BootstrapMethods attribute.
    bootstrapOffsets = local;
  }
  
  public ClassFileReader(byte[] bytes)
  {
    this(bytes, 0);
  }
}
