/*
 * Walks a RingBlockingQueue in three phases, 0 to 2. Each phase reads one ring array from a start
 * index up to an end index, then iterates a companion Queue. Ring positions and arrays are read
 * from MiterenCore accessors on every call, not cached. hasNext moves the phase and cursor
 * forward, and next returns from the ring or from the current queue iterator. remove either shifts
 * later ring slots down by one and passes the decremented end to the phase's setter, or delegates
 * to the queue iterator that produced the last element.
 */
package miteren;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

public final class DequeIterator implements java.util.Iterator {

  /** Phase of next object. */
  private int phase;
  private static boolean assertionsDisabled = !RingBlockingQueue.class.desiredAssertionStatus();
  /** Source queue. */
  private RingBlockingQueue source;
  /** Read cursor. */
  private int index;
  /** Previous read cursor */
  private int previousIndex;
  /** Iterator over the queue of the current phase */
  private java.util.Iterator delegate;
  /** Phase of previous object */
  private int lastReturned;
  /** Queue iterator that returned the previous object, null if it came from a ring */
  private java.util.Iterator lastDelegate;

  public final boolean hasNext()
  {
    int phase = this.phase;
    while (phase < 3)
    {
      int limit;
      int current;
      Queue source2;
      if (phase == 0)
      {
        limit = MiterenCore.getReadIndex(source);
        current = MiterenCore.getHeadIndex(source);
        source2 = MiterenCore.getPendingQueue(source);
      }
      else if (phase == 1)
      {
        limit = MiterenCore.getLimit(source);
        current = MiterenCore.getWriteIndex(source);
        source2 = MiterenCore.getOverflowQueue(source);
      }
      else
      {
        if (!assertionsDisabled) {
          if (phase != 2) {
            throw new AssertionError();
          }
        }
        limit = MiterenCore.getReadLimit(source);
        current = MiterenCore.getTailIndex(source);
        source2 = MiterenCore.getOutputQueue(source);
      }
      // -1 marks a phase not yet started, so the cursor is loaded from that phase's start index.
      if (index == -1) {
        index = limit;
      }
      if (index != current) {
        return true;
      }
      // The ring part is drained; the queue iterator is made once per phase and kept until the
      // phase ends.
      if (delegate == null) {
        delegate = source2.iterator();
      }
      if (delegate.hasNext()) {
        return true;
      }
      // Both parts are exhausted, so move to the next phase and reset cursor and iterator for the
      // next pass to reload.
      this.phase = (++phase);
      index = -1;
      delegate = null;
    }
    return false;
  }

  public final Object next()
  {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // Records the phase and queue iterator of the returned element so remove knows which ring or
    // queue to edit, even after hasNext has moved on.
    lastReturned = phase;
    lastDelegate = delegate;
    if (delegate == null)
    {
      // delegate is null only while ring slots remain, so the element comes from the ring at the
      // cursor, and the cursor then steps forward.
      previousIndex = index;
      index = MiterenCore.nextRingIndex(index);
      if (phase == 0) {
        return MiterenCore.getBufferArray(source)[previousIndex];
      }
      if (phase == 1) {
        return MiterenCore.getDataArray(source)[previousIndex];
      }
      return MiterenCore.getItemArray(source)[previousIndex];
    }
    return delegate.next();
  }

  public final void remove()
  {
    if (lastDelegate == null)
    {
      if (lastReturned == -1)
      {
        throw new IllegalStateException("remove without next");
      }
      Object[] array;
      int first;
      int last;
      if (lastReturned == 0)
      {
        last = MiterenCore.getHeadIndex(source);
        array = MiterenCore.getBufferArray(source);
        first = MiterenCore.getReadIndex(source);
        last = MiterenCore.previousRingIndex(last);
        MiterenCore.setReadIndex(source, last);
      }
      else if (lastReturned == 1)
      {
        last = MiterenCore.getWriteIndex(source);
        array = MiterenCore.getDataArray(source);
        first = MiterenCore.getLimit(source);
        last = MiterenCore.previousRingIndex(last);
        MiterenCore.setStorageIndex(source, last);
      }
      else
      {
        if (!assertionsDisabled) {
          if (lastReturned != 2) {
            throw new AssertionError();
          }
        }
        last = MiterenCore.getTailIndex(source);
        array = MiterenCore.getItemArray(source);
        first = MiterenCore.getReadLimit(source);
        last = MiterenCore.previousRingIndex(last);
        MiterenCore.setOutIndex(source, last);
      }
      // last is the final occupied slot, one step back from the end index. Unwrapped example:
      // first 2, last 5, deleted 3 copies slots 4..5 onto 3..4, and slot 5 is then cleared.
      int deleted = previousIndex;
      if (first < last)
      {
        if ((deleted < first) || (deleted > last))
        {
          throw new ConcurrentModificationException(new StringBuilder().append("remove ").append(deleted).append(" from [").append(first).append("..").append(last).append("]").toString());
        }
        System.arraycopy(array, deleted + 1, array, deleted, last - deleted);
      }
      else if (deleted <= last)
      {
        // Wrapped region with deleted in the low part 0..last: only that part shifts.
        System.arraycopy(array, deleted + 1, array, deleted, last - deleted);
      }
      else
      {
        // Wrapped region with deleted in the high part. For example, first 1020, last 2, deleted
        // 1021 moves 1022..1023 down, carries slot 0 into 1023, moves 1..2 to 0..1 and clears slot
        // 2.
        if (deleted < first)
        {
          throw new ConcurrentModificationException(new StringBuilder().append("remove ").append(deleted).append(" from [0..").append(last).append("]+[").append(first).append("..1024[").toString());
        }
        System.arraycopy(array, deleted + 1, array, deleted, 1023 - deleted);
        array[1023] = array[0];
        System.arraycopy(array, 1, array, 0, last);
      }
      array[last] = null;
      // Steps the cursor back so the next call to next returns the element that moved into the
      // removed slot, unless hasNext has already left this phase.
      if (phase == lastReturned) {
        index = MiterenCore.previousRingIndex(index);
      }
      // Marks the element as gone, so a second remove without next throws IllegalStateException.
      lastReturned = -1;
    }
    else
    {
      lastDelegate.remove();
    }
  }

  /**
   * Cursor and last phase both start at -1: phase 0 is loaded on the first hasNext, and remove
   * before next is rejected.
   */
  public DequeIterator(RingBlockingQueue q) {
    source = q;
    index = -1;
    lastReturned = -1;
  }
}
