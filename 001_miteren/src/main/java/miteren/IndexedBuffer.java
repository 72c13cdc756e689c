/*
 * Pairs a ByteBuffer with an int index; both references are fixed at construction.
 */
package miteren;

import java.nio.ByteBuffer;

class IndexedBuffer {
   public final int index;
   public final ByteBuffer buffer;

   public IndexedBuffer(int index, ByteBuffer buffer)
   {
      this.index = index;
      this.buffer = buffer;
   }
}
