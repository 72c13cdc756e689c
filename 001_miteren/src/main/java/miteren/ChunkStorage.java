package miteren;

/**
 * Ring deque of ints: data's length is a power of two, head is the first element and tail the slot
 * after the last, so the ring is empty when they are equal.
 */
public final class ChunkStorage {
    public final int[] data;
    public int head;
    public int tail;

    /**
     * head and tail both start at 0, so a new ring is empty; capacity must be a power of two.
     */
    public ChunkStorage(int capacity) {
        this.data = new int[capacity];
    }
}
