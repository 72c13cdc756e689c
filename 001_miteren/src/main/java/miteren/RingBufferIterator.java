/*
 * Bidirectional int iterator over a ChunkStorage ring buffer. The data length is a power of two,
 * so index wrapping uses & (length - 1). cursor moves between head and tail, and lastReturned
 * holds the slot last read by next or previous. set and remove act on that slot; remove then
 * clears it, so another remove or set needs a fresh next or previous.
 */
package miteren;

import java.util.NoSuchElementException;

public final class RingBufferIterator extends PrimitiveListIterator {

    private ChunkStorage buffer;
    private int base;
    private int cursor;
    private int lastReturned;

    @Override
    public final boolean hasNext() {
        // 指针不等于末尾时返回true
        return this.cursor != this.buffer.tail;
    }

    @Override
    public final int nextIndex() {
        // Logical position from head: with length 8, head 6 and cursor 1, it is 1 + 8 - 6 = 3.
        return this.cursor >= this.buffer.head ? this.cursor - this.buffer.head : this.cursor + this.buffer.data.length - this.buffer.head;
    }

    @Override
    public final int next() {
        if (this.cursor == this.buffer.tail) {
            throw new NoSuchElementException();
        } else {
            this.lastReturned = this.cursor;
            int value = this.buffer.data[this.cursor];
            // Wraps forward: cursor 7 in an 8-slot array becomes 8 & 7 = 0.
            this.cursor = this.cursor + 1 & this.buffer.data.length - 1;
            return value;
        }
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor != this.buffer.head;
    }

    @Override
    public final int previous() {
        if (this.cursor == this.buffer.head) {
            throw new NoSuchElementException();
        } else {
            // Adds the length before subtracting, so 0 steps back to 7 in an 8-slot array instead
            // of to -1.
            this.cursor = this.cursor + this.buffer.data.length - 1 & this.buffer.data.length - 1;
            return this.buffer.data[this.lastReturned = this.cursor];
        }
    }


    public final void set(int newVal) {
        if (this.lastReturned == -1) {
            throw new IllegalStateException();
        } else {
            this.buffer.data[this.lastReturned] = newVal;
        }
    }

    // 移除
    public final void remove() {
        if (this.lastReturned == -1) {
            throw new IllegalStateException();
        } else {
            if (this.lastReturned == this.buffer.head) {
                // 移除的是队首，只需前移队首
                this.buffer.head = this.buffer.head + 1 & this.buffer.data.length - 1;
                if (this.cursor == this.lastReturned) {
                    this.cursor = this.buffer.head;
                }
            } else {
                // The removed slot and the tail lie in one contiguous run, so the elements after
                // the slot shift left by one.
                if (this.buffer.tail >= this.buffer.head || this.lastReturned < this.buffer.head) {
                    // 准备把后面的数组，全部复制到前面
                    System.arraycopy(this.buffer.data, this.lastReturned + 1, this.buffer.data, this.lastReturned, this.buffer.tail - (this.lastReturned + 1));
                    Asm.compactRing(this.buffer);
                } else {
                    // The slot lies in the high part of a wrapped buffer. The code shifts that
                    // part to the array end, carries data[0] into the last slot, then shifts the
                    // low part left.
                    System.arraycopy(this.buffer.data, this.lastReturned + 1, this.buffer.data, this.lastReturned, this.buffer.data.length - (this.lastReturned + 1));
                    if (this.buffer.tail > 0) {
                        this.buffer.data[this.buffer.data.length - 1] = this.buffer.data[0];
                        System.arraycopy(this.buffer.data, 1, this.buffer.data, 0, this.buffer.tail - 1);
                        Asm.compactRing(this.buffer);
                    } else {
                        // A tail of 0 means nothing had wrapped, so the array end becomes the new
                        // tail.
                        this.buffer.tail = this.buffer.data.length - 1;
                    }
                }

                // After next, the cursor is past the removed slot and steps back with the shift.
                // After previous, it already sits on the element that moved in.
                if (this.cursor != this.lastReturned) {
                    this.cursor = this.cursor + this.buffer.data.length - 1 & this.buffer.data.length - 1;
                }
            }

            this.lastReturned = -1;
        }
    }

    @Override
    public final void rejectAdd() {
        // Adding is never supported; the check only decides which exception is thrown.
        if (this.lastReturned == -1) {
            throw new IllegalStateException();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    public RingBufferIterator(ChunkStorage storage) {
        this.buffer = storage;
        this.base = 0;
        this.cursor = storage.head & storage.data.length - 1;
        this.lastReturned = -1;
    }

}
