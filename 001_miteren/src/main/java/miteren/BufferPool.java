/*
 * Static registry pairing each Buffer with a slot and a generation number: add appends, find scans
 * by identity, and clear empties the list but keeps the entry objects so later add calls reuse
 * them.
 */
package miteren;

import java.nio.Buffer;
import java.util.Arrays;

class BufferPool
{
  Buffer buffer;
  static int poolSize;
  static BufferPool[] pool = new BufferPool[6];
  int slot;
  int generation;

  static BufferPool get(int index)
  {
    assert index < poolSize;
    return pool[index];
  }

  static void add(Buffer buffer, int slot, int generation)
  {
    int size = poolSize;
    BufferPool[] entries = pool;
    if (size == entries.length)
    {
      // A full array doubles, so the initial 6 entries grow to 12, then 24.
      pool = entries = Arrays.copyOf(entries, entries.length << 1);
    }
    BufferPool entry;
    if ((entry = entries[size]) == null)
    {
      entry = entries[size] = new BufferPool();
    }
    entry.buffer = buffer;
    entry.slot = slot;
    entry.generation = generation;
    poolSize = size + 1;
  }

  static void clear()
  {
    for (int i = 0; i < poolSize; i++)
    {
      pool[i].buffer = null;
    }
    poolSize = 0;
  }

  static BufferPool find(Buffer buffer)
  {
    for (int i = 0; i < poolSize; i++)
    {
      BufferPool entry;
      // Buffers are compared by reference, not with equals.
      if ((entry = pool[i]).buffer == buffer)
      {
        return entry;
      }
    }
    return null;
  }
}
