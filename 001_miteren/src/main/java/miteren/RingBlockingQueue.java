/*
 * Implements BlockingQueue with three priority levels, and the state of the levels is guarded by
 * this object's monitor through synchronized methods. Every add, offer, put and addAll enqueues at
 * priority 1 and never blocks or rejects; enqueue picks a MiterenCore helper by priority and then
 * notifies one waiter. Removal goes through pollHead, which takes from the high ring first, then
 * the normal ring, then the low ring, and asks MiterenCore to refill an empty ring before it moves
 * to the next level. take waits on the monitor until pollHead yields an element, and iteration and
 * in-place removal go through DequeIterator.
 */
package miteren;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

// Three ring buffers of 1024 slots, polled in order high, normal, low, plus three overflow queues.
public final class RingBlockingQueue implements BlockingQueue {
    public final Object[] highBuffer;

    public int highTail;
    public final Object[] normalBuffer;
    public int highHead;
    public final Object[] lowBuffer;
    public int normalTail;
    public int lowTail;
    public final Queue highOverflow;
    public int normalHead;
    public final Queue lowOverflow;
    public int lowHead;
    public final Queue normalOverflow;

    @Override
    public final synchronized Object poll(final long v, final TimeUnit timeUnit) throws InterruptedException {
        Object head = this.pollHead();
        if (head == null) {
            // The deadline is computed once, so wakeups that bring no element do not extend the
            // total wait; the method returns null once awaitTimedOut reports that the deadline has
            // passed.
            long n = System.nanoTime() + timeUnit.toNanos(v);
            while (!CodeUtil.awaitTimedOut(this, n) && (head = this.pollHead()) == null) {}
        }
        return head;
    }

    @Override
    public final boolean offer(final Object o, final long n, final TimeUnit timeUnit) {
        // The timeout is ignored, and the element is always accepted at priority 1 without
        // waiting.
        this.enqueue(o, 1);
        return true;
    }

    @Override
    public final synchronized Object take() throws InterruptedException {
        while (true) {
            final Object pollHead = this.pollHead();
            if (pollHead != null) {
                return pollHead;
            }
            // wait releases the monitor so that enqueue can run. After enqueue's notify the loop
            // polls again, and it waits once more if another consumer took the element first.
            this.wait();
        }
    }

    @Override
    public final boolean offer(final Object o) {
        this.enqueue(o, 1);
        return true;
    }

    @Override
    public final Object remove() {
        final Object pollHead = this.pollHead();
        // Unlike poll, this method throws NoSuchElementException on an empty queue instead of
        // returning null.
        if (pollHead == null) throw new NoSuchElementException();
        return pollHead;
    }

    @Override
    public final synchronized int size() {
        int n = 0;
        // A ring whose head equals its tail counts as empty. When the tail has wrapped past the
        // end, the count is tail + 1024 - head, so head 1020 and tail 4 give 8.
        if (this.highHead <= this.highTail) {
            n += this.highTail - this.highHead;
        }
        else {
            n += this.highTail + 1024 - this.highHead;
        }
        if (this.normalHead <= this.normalTail) {
            n += this.normalTail - this.normalHead;
        }
        else {
            n += this.normalTail + 1024 - this.normalHead;
        }
        if (this.lowHead <= this.lowTail) {
            n += this.lowTail - this.lowHead;
        }
        else {
            n += this.lowTail + 1024 - this.lowHead;
        }
        // The sizes of the three overflow queues are added to the ring counts.
        return n + this.lowOverflow.size() + this.highOverflow.size() + this.normalOverflow.size();
    }

    private synchronized Object peekHead() {
        // Uses the same level order as pollHead but leaves the head in place; the refill helpers
        // can still run, so a peek can change ring state through them.
        if (this.highHead == this.highTail && !MiterenCore.refillBuffer(this)) {
            if (this.normalHead == this.normalTail && !MiterenCore.refillInputBuffer(this)) {
                if (this.lowHead == this.lowTail && !MiterenCore.refillOutBuffer(this)) {
                    return null;
                }
                return this.lowBuffer[this.lowHead];
            }
            else {
                return this.normalBuffer[this.normalHead];
            }
        }
        else {
            return this.highBuffer[this.highHead];
        }
    }

    @Override
    public final synchronized boolean isEmpty() {
        // Checks the rings and the overflow queues directly, without calling the refill helpers.
        return this.highHead == this.highTail && this.normalHead == this.normalTail && this.lowHead == this.lowTail && this.lowOverflow.isEmpty() && this.highOverflow.isEmpty() && this.normalOverflow.isEmpty();
    }

    @Override
    public final synchronized boolean contains(final Object o) {
        // A null argument returns false at once; any other value is found by a linear scan in
        // iterator order.
        if (o == null) return false;
        for (final Object o2 : this) {
            if (o2.equals(o)) return true;
        }
        return false;
    }

    @Override
    public final Object peek() {
        return this.peekHead();
    }

    @Override
    public final synchronized Object[] toArray(Object[] array) {
        final int size = this.size();
        // An array that is too small is replaced by a new one with the same component type and the
        // exact size, and a larger array has every slot from size onward set to null.
        if (array.length < size) {
            Object[] array2 = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
            array = array2;
        }
        else if (array.length > size) Arrays.fill(array, size, array.length, null);
        int n = 0;
        // Elements are copied in the order DequeIterator yields them.
        for (final Object o : this) {
            array[n++] = o;
        }
        return array;
    }

    public final synchronized void enqueue(final Object o, final int n) {
        // A priority of 0 or below goes to offerInput, exactly 1 goes to offerOverflow, and 2 or
        // more goes to offerItem.
        if (n <= 0) {
            MiterenCore.offerInput(this, o);
        }
        else if (n == 1) {
            MiterenCore.offerOverflow(this, o);
        }
        else {
            MiterenCore.offerItem(this, o);
        }
        // Wakes one thread blocked in take so that it can poll the new element.
        this.notify();
    }

    public RingBlockingQueue() {
        this.highBuffer = new Object[1024];
        this.lowOverflow = new ArrayDeque();
        this.normalBuffer = new Object[1024];
        this.highOverflow = new ArrayDeque();
        this.lowBuffer = new Object[1024];
        this.normalOverflow = new ArrayDeque();
    }

    @Override
    public final int remainingCapacity() {
        // Offers never reject an element, so the remaining capacity is reported as
        // Integer.MAX_VALUE.
        return Integer.MAX_VALUE;
    }

    @Override
    public final boolean add(final Object o) {
        this.enqueue(o, 1);
        return true;
    }

    @Override
    public final synchronized int drainTo(final Collection collection) {
        int n = 0;
        Object o;
        // Keeps polling until every level, after its refill attempt, comes back empty, and counts
        // the elements it moves.
        while (null != (o = this.pollHead())) {
            collection.add(o);
            ++n;
        }
        return n;
    }

    @Override
    public final synchronized boolean retainAll(final Collection collection) {
        boolean b = false;
        final Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            // Each element that the argument does not contain is removed through the iterator.
            if (collection.contains(iterator.next())) continue;
            iterator.remove();
            b = true;
        }
        return b;
    }

    @Override
    public final Iterator iterator() {
        return new DequeIterator(this);
    }

    @Override
    public final synchronized boolean remove(final Object o) {
        if (o == null) {
            return false;
        }
        final Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(o)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void put(final Object o) {
        this.enqueue(o, 1);
    }

    @Override
    public final synchronized void clear() {
        Arrays.fill(this.highBuffer, null);
        Arrays.fill(this.normalBuffer, null);
        Arrays.fill(this.lowBuffer, null);
        // These paired assignments set all six head and tail indices to zero, which leaves every
        // ring empty.
        this.lowHead = (this.highTail = 0);
        this.highHead = (this.normalTail = 0);
        this.normalHead = (this.lowTail = 0);
        this.lowOverflow.clear();
        this.highOverflow.clear();
        this.normalOverflow.clear();
    }

    @Override
    public final Object poll() {
        // Never blocks; a null result means every level was still empty after its refill attempt.
        return this.pollHead();
    }

    @Override
    public final Object element() {
        final Object peekHead = this.peekHead();
        if (peekHead == null) throw new NoSuchElementException();
        return peekHead;
    }

    @Override
    public final synchronized boolean addAll(final Collection collection) {
        // An empty argument returns false. Otherwise each element is enqueued at priority 1 with
        // its own notify, and the method returns true.
        if (collection.isEmpty()) return false;
        final Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            this.enqueue(iterator.next(), 1);
        }
        return true;
    }

    @Override
    public final synchronized int drainTo(final Collection collection, final int n) {
        Object o;
        // A limit of 0 or less returns 0 without polling anything.
        if (n <= 0 || null == (o = this.pollHead())) return 0;
        int n2 = 0;
        while (true) {
            collection.add(o);
            // The count is checked before the next poll, so no element is taken past the limit and
            // lost; with n = 2, exactly two elements are polled.
            if (++n2 == n) return n2;
            if (null == (o = this.pollHead())) return n2;
        }
    }

    private synchronized Object pollHead() {
        // A level is used when its ring has entries or its refill helper returns true. The search
        // drops to the next level only when that helper returns false, and null comes back when
        // all three levels fail.
        if (this.highHead == this.highTail && !MiterenCore.refillBuffer(this)) {
            if (this.normalHead == this.normalTail && !MiterenCore.refillInputBuffer(this)) {
                if (this.lowHead == this.lowTail && !MiterenCore.refillOutBuffer(this)) {
                    return null;
                }
                final Object head = this.lowBuffer[this.lowHead];
                // The slot is nulled so the ring keeps no reference. MiterenCore.nextIndex must
                // wrap within 1024 slots for size() to stay correct.
                this.lowBuffer[this.lowHead] = null;
                this.lowHead = MiterenCore.nextIndex(this.lowHead);
                return head;
            }
            final Object head = this.normalBuffer[this.normalHead];
            this.normalBuffer[this.normalHead] = null;
            this.normalHead = MiterenCore.nextIndex(this.normalHead);
            return head;
        }
        final Object head = this.highBuffer[this.highHead];
        this.highBuffer[this.highHead] = null;
        this.highHead = MiterenCore.nextIndex(this.highHead);
        return head;
    }

    @Override
    public final synchronized boolean removeAll(final Collection collection) {
        boolean b = false;
        final Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            // Every queued entry that the argument contains is removed, including each copy.
            if (!collection.contains(iterator.next())) continue;
            iterator.remove();
            b = true;
        }
        return b;
    }

    @Override
    public final synchronized boolean containsAll(final Collection collection) {
        // An empty argument returns true, and each element costs one linear contains scan.
        for (final Object next : collection) {
            if (!this.contains(next)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object[] toArray() {
        // Passing a zero-length array makes toArray(Object[]) allocate an Object[] of exactly the
        // right size whenever the queue is not empty.
        return this.toArray(new Object[0]);
    }
}
