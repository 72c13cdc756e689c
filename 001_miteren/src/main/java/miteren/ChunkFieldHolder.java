package miteren;

import java.lang.reflect.Field;

import net.minecraft.world.chunk.Chunk;

public class ChunkFieldHolder
{
  public static final Field chunkField;
  
  static
  {
    // Runs once, when the class loads, and keeps the Chunk field looked up by CodeUtil.findField.
    chunkField = CodeUtil.findField(Chunk.class, "field_76650_s", true);
  }
}
