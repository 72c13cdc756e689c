/*
 * Replaces the block state container for a 16×16×16 section. It provides reads, writes, network
 * encoding and decoding, a byte-size estimate, and conversion to and from block and meta nibble
 * arrays. Positions index as y<<8|z<<4|x. A write that needs an id not yet present goes through
 * MiterenCore helpers that can leave uniform or grow the palette. Decoding reuses the current
 * palette and data arrays when the incoming layout matches them.
 */
package miteren;

import io.netty.handler.codec.DecoderException;

import java.util.NoSuchElementException;

import net.minecraft.block.state.IBlockState;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.chunk.BlockStateContainer;
import net.minecraft.world.chunk.NibbleArray;

/**
 * Block states for 4096 positions. A null dataArray means uniform, with paletteSize holding the
 * single state ID, read back unsigned (& 0xFFFF). With a palette, dataArray packs palette indices.
 * Without one, it packs raw state IDs.
 */
public final class StateContainer extends BlockStateContainer {
  public StateContainer() {
    // A new container starts uniform, filled with the empty state's id.
    paletteSize = (short)MiterenCore.getStateId(EmptyState.emptyBlockState);
  }

  public final void func_186013_a(int x, int y, int z, IBlockState state) {
    // For example, x=3, y=2, z=1 gives 512+16+3 = 531.
    func_186014_b(y << 8 | z << 4 | x, state);
  }

  public final void func_186009_b(PacketBuffer buffer) {
    if (dataArray == null) {
      // The uniform form is sent as width 1 with a one-id palette and 64 zero longs, so all 4096
      // one-bit entries point to palette index 0.
      buffer.writeByte(1);
      buffer.func_150787_b(1);
      buffer.func_150787_b(paletteSize & 0xFFFF);
      buffer.func_150787_b(64);
      for (int i = 0; i < 64; ++i) {
        buffer.writeLong(0);
      }
      return;
    }
    buffer.writeByte(bitsPerEntry);
    // A palette count of 0 tells the reader that entries are raw state ids.
    if (palette == null) {
      buffer.func_150787_b(0);
    }
    else {
      buffer.func_150787_b(paletteSize);
      for (int i = 0; i < paletteSize; ++i) {
        buffer.func_150787_b(palette[i] & 0xFFFF);
      }
    }
    buffer.func_186865_a(dataArray);
  }

  public final int func_186018_a() {
    if (dataArray == null) {
      // That is 1 width byte, 1 byte for the palette count of 1, 1 byte for the data length 64,
      // the id's VarInt, and 512 bytes for 64 longs.
      return PacketBuffer.func_150790_a(paletteSize & 0xFFFF) + 3 + 512;
    }
    else {
      int length = dataArray.length;
      // VarInt length + 1 width byte + 8 bytes per long. For example, 256 longs gives 2 + 1 + 2048
      // = 2051 before the palette.
      int size = PacketBuffer.func_150790_a(length) + 1 + (length << 3);
      if (palette != null) {
        size += PacketBuffer.func_150790_a(paletteSize);
        for (int i = 0; i < paletteSize; ++i) {
          size += PacketBuffer.func_150790_a(palette[i] & 0xFFFF);
        }
      }
      else {
        // Counts the single-byte VarInt 0 written for a missing palette.
        ++size;
      }
      return size;
    }
  }

  /**
   * Splits each id into blocks (bits 4 to 11), metas (bits 0 to 3) and an extra nibble (bits 12
   * and up), so id 0x1234 gives 0x23, 4 and 1. The extra array is created only when needed;
   * otherwise null is returned.
   */
  public final NibbleArray func_186017_a(byte[] blocks, NibbleArray metas) {
    long[] dataArray = this.dataArray;
    short bitsEntry = bitsPerEntry;
    short[] palette = this.palette;
    NibbleArray extData = null;
    for (int i = 0; i < 4096; ++i) {
      int stateID;

      if (dataArray == null) {
        stateID = paletteSize & 0xFFFF;
      }
      else {
        // The entry's word is entryShift/64 and its bit offset is entryShift%64. With 4 bits, i=20
        // gives word 1, bit 16. With a power-of-two width, no entry crosses a long.
        int entryShift = i * bitsEntry;
        stateID = (int)(dataArray[entryShift >>> 6] >>> (entryShift & 0x3F))
            & (1 << bitsEntry) - 1;
        if (palette != null) {
          stateID = palette[stateID] & 0xFFFF;
        }
      }
      blocks[i] = (byte)(stateID >>> 4);
      metas.func_177482_a(i, stateID & 0xF);
      // Ids above 4095 need the extra nibble.
      if ((stateID & ~(int)0xFFF) != 0) {
        if (extData == null) {
          extData = new NibbleArray();
        }
        extData.func_177482_a(i, stateID >>> 12);
      }
    }
    return extData;
  }

  public final void func_186014_b(int index, IBlockState state) {
    int stateID = MiterenCore.getStateId(state);
    long[] dataArray = this.dataArray;
    short bitsEntry = bitsPerEntry;
    if (dataArray == null) {
      // uniform container: paletteSize holds the single state id
      if (stateID != (paletteSize & 0xFFFF)) {
        MiterenCore.initPalette(this, stateID, index);
        return;
      }
    }
    else {
      short[] palette = this.palette;
      if (palette != null) {
        int value = MiterenCore.binarySearch(palette, paletteSize, stateID);
        // A negative result is decoded as -(value+1), the insertion point, where setPaletteEntry
        // adds the new id. Otherwise the found index is what gets packed.
        if (value < 0) {
          MiterenCore.setPaletteEntry(this, stateID, -(value + 1), index);
          return;
        }
        stateID = value;
      }
      // Without a palette, the raw id is packed.
      MiterenCore.setPackedBits(dataArray, bitsEntry, index, stateID);
    }
  }

  public final IBlockState func_186015_a(int index) {
    long[] dataArray = this.dataArray;
    int stateID;

    if (dataArray == null) {
      stateID = paletteSize & 0xFFFF;
    }
    else {
      short bitsEntry = this.bitsPerEntry;
      int entryShift = index * bitsEntry;
      stateID = (int)(dataArray[entryShift >>> 6] >>> (entryShift & 0x3F)) & (1 << bitsEntry) - 1;

      short[] palette = this.palette;
      if (palette != null) {
        // Only an index past the palette array's length is caught, and it yields the empty state.
        try {
          stateID = palette[stateID] & 0xFFFF;
        }
        catch (ArrayIndexOutOfBoundsException exception) {
          return EmptyState.emptyBlockState;
        }
      }
    }
    return MiterenCore.getStateById(stateID);
  }

  @Override
  public final IBlockState func_186016_a(int x, int y, int z) {
    return func_186015_a(y << 8 | z << 4 | x);
  }

  public final void func_186010_a(PacketBuffer buffer) {
    int bitsEntry = buffer.readByte();
    // The wire width must be 1 to 32 bits.
    if (bitsEntry <= 0 || bitsEntry > 32) {
      throw new DecoderException("invalid data width");
    }
    int paletteSize = buffer.func_150792_a();
    // The palette must fit in a short and within the width's range; 4 bits allows at most 16 ids.
    if (paletteSize < 0 || paletteSize > Short.MAX_VALUE || paletteSize > (1L << bitsEntry)) {
      throw new DecoderException("invalid palette size");
    }
    // stays null while the received palette matches the current one
    short[] palette;

    if (paletteSize == 0) {
      palette = null;
    }
    else {
      if (this.palette == null || paletteSize != this.paletteSize) {
        // Capacity is rounded up to a power of two, so 5 ids get 8 slots.
        palette = new short[CodeUtil.nextPowerOfTwo(paletteSize)];
        this.paletteSize = (short)paletteSize;
      }
      else {
        palette = null;
      }
      for (int i = 0; i < paletteSize; ++i) {
        int word = buffer.func_150792_a();
        // Once a word differs, writing switches to the current palette in place; earlier slots
        // already match.
        if (palette == null) {
          if (word == (this.palette[i] & 0xFFFF)) {
            continue;
          }
          palette = this.palette;
        }
        palette[i] = (short)word;
      }
    }
    int dataSize = buffer.func_150792_a();
    // Each long needs 8 readable bytes.
    if (dataSize > buffer.readableBytes() >>> 3) {
      throw new DecoderException("truncated data");
    }
    // A one-id, 1-bit section on a uniform container stays uniform. Its 512 data bytes are skipped
    // unread.
    if (dataArray == null && bitsEntry == 1 && paletteSize == 1) {
      if (dataSize != 64) {
        throw new DecoderException("invalid data size");
      }
      buffer.skipBytes(512);
      // A new palette holds the id when one was allocated; otherwise the unchanged current palette
      // does.
      short stateID = palette != null ? palette[0] : this.palette[0];
      dataArray = null;
      this.palette = null;
      this.paletteSize = stateID;
    }
    else if (palette == null && this.dataArray != null && bitsEntry == this.bitsPerEntry) {
      long[] dataArray = this.dataArray;
      if (dataSize != dataArray.length) {
        throw new DecoderException("invalid data size");
      }
      for (int i = 0; i < dataArray.length; ++i) {
        dataArray[i] = buffer.readLong();
      }
      if (paletteSize == 0) {
        this.palette = null;
      }
      else {
        assert this.paletteSize == paletteSize;
      }
    }
    else {
      // 4096 entries at bitsEntry bits take bitsEntry*64 longs, so 5 bits needs 320.
      if (dataSize != bitsEntry << 6) {
        throw new DecoderException("invalid data size");
      }
      int[] valueTable;

      if (paletteSize > 0) {
        // valueTable is non-null only when a new palette arrived, and only then is that palette
        // adopted.
        if (palette != null) {
          valueTable = MiterenCore.computeRanks(palette, paletteSize);
          this.palette = palette;
        }
        else {
          valueTable = null;
        }
        assert this.paletteSize == paletteSize;
      }
      else {
        valueTable = null;

        assert palette == null;
        this.palette = null;
      }
      // Storage width is rounded up, so 5 bits becomes 8 with 512 longs. readPalette receives both
      // the wire and storage widths.
      bitsPerEntry = (short)CodeUtil.nextPowerOfTwo(bitsEntry);
      long[] dataArray0 = dataArray = new long[bitsPerEntry << 6];
      MiterenCore.readPalette(buffer, bitsEntry, bitsPerEntry, paletteSize, valueTable,
          dataArray0);
    }
  }

  public final void func_186019_a(byte[] blocks, NibbleArray array0, NibbleArray array1) {
    IntSet set = new IntSet();
    int lastValue = -1;

    for (int i = 0; i < 4096; ++i) {
      int value = (blocks[i] & 0xFF) << 4 | array0.func_177480_a(i);
      if (array1 != null) {
        value |= array1.func_177480_a(i) << 12;
      }
      // Skipping runs of equal ids saves set inserts; the set removes duplicates anyway.
      if (value != lastValue) {
        CodeUtil.add(set, value);
        lastValue = value;
      }
    }
    // A single distinct id switches to uniform form, and the table is scanned for the one filled
    // slot.
    if (set.size == 1) {
      for (int value : set.table) {
        if (value != set.emptyValue) {
          dataArray = null;
          paletteSize = (short)value;
          palette = null;
          return;
        }
      }
      throw new NoSuchElementException();
    }
    if (set.size > 0xFF) {
      // More than 255 distinct ids are stored raw at 16 bits, without a palette.
      bitsPerEntry = 16;
      palette = null;
    }
    else {
      // For example, 5 distinct ids give ceilLog2 3, a storage width of 4, and a palette array of
      // length 8.
      int bitsEntry = CodeUtil.ceilLog2(set.size);

      bitsPerEntry = (short)CodeUtil.nextPowerOfTwo(bitsEntry);
      paletteSize = (short)set.size;
      // The palette array is reused when its length already matches.
      if (palette == null || palette.length != (1 << bitsEntry)) {
        palette = new short[1 << bitsEntry];
      }
      int index = 0;
      for (IntIterator iterator = CodeUtil.intIterator(set); iterator.hasNext();) {
        int value = iterator.nextInt();
        palette[index++] = (short)value;
      }
      // Sorting is needed so that the binarySearch below finds each id's index.
      MiterenCore.insertionSort(palette, paletteSize);
    }
    long[] dataArray = this.dataArray;
    // Width×64 longs hold 4096 entries.
    if (dataArray == null || dataArray.length != 64 * bitsPerEntry) {
      this.dataArray = dataArray = new long[64 * bitsPerEntry];
    }
    for (int i = 0; i < 4096; ++i) {
      int value = (blocks[i] & 0xFF) << 4 | array0.func_177480_a(i);
      if (array1 != null) {
        value |= array1.func_177480_a(i) << 12;
      }
      if (palette != null) {
        // Each id is replaced by its palette index before packing.
        value = MiterenCore.binarySearch(palette, paletteSize, value);
      }
      MiterenCore.setPackedBits(dataArray, bitsPerEntry, i, value);
    }
  }

  public long[] dataArray;

  public short[] palette;

  public short bitsPerEntry;

  public short paletteSize;
}
