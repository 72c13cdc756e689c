/*
 * Holds a byte array, with length counting the bytes in use.
 */
package miteren;

public final class ByteArrayBuffer
{
  public byte[] data;
  public int length;
  
  public ByteArrayBuffer(byte[] data)
  {
    this.data = data;
    this.length = data.length;
  }
  
  public ByteArrayBuffer() {
    // '@' is char 64, so this starts with 64 bytes of capacity and length 0.
    this.data = new byte['@'];
  }
  
  public ByteArrayBuffer(int capacity) {
    this.data = new byte[capacity];
  }
}
