/*
 * Slot buffer that hands capacity and blockSize to PaddedSlots, and records four final integers, a
 * 30-entry int array and a cursor.
 */
package miteren;

final class ChunkBuffer extends PaddedSlots {

  private static int blockSize = 4 * BlockUtil.unitSize;
  /**
   * Rounds 8388608 down to a whole number of blocks; for example, a blockSize of 12 gives 699050 *
   * 12 = 8388600.
   */
  public static final int capacity = 8388608 / blockSize * blockSize;
  public final int bits;
  public final int offsetX;
  public final int count;
  public final int offsetY;
  public int[] slots2 = new int[30];
  public int cursorPos;

  public ChunkBuffer(int bits, int offsetX, int offsetY, int count) {
    super(capacity, blockSize);
    this.bits = bits;
    this.offsetX = offsetX;
    this.count = count;
    this.offsetY = offsetY;
  }
}
