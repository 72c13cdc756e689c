/*
 * Iterates the slots of a ConcurrentSet's elements array. lastIndex marks the slot returned last
 * and nextIndex the next slot to visit; both start at -1, and CodeUtil.advance moves the cursor.
 * Iteration ends once nextIndex reaches the array length.
 */
package miteren;

import java.util.Iterator;

public abstract class ArrayIterator2 implements Iterator {
  public ArrayIterator2(ConcurrentSet set) {
    this(set, (byte)0);
  }

  public boolean hasNext() {
    // The first hasNext call finds the first slot, because nextIndex starts at -1.
    if (ArrayIterator2.this.nextIndex == -1) {
      CodeUtil.advance(this);
    }
    return ArrayIterator2.this.nextIndex < ArrayIterator2.this.array.elements.length;
  }

  private ArrayIterator2(ConcurrentSet set, byte unused) {
    this.array = set;
    this.lastIndex = -1;
    this.nextIndex = -1;
  }

  public int lastIndex;

  public int nextIndex;

  public void remove() {
    if (ArrayIterator2.this.lastIndex == -1) {
      throw new IllegalStateException("value already removed, call next first");
    }
    // Checked only when assertions are enabled for ConcurrentSet: the slot being removed must not
    // already hold the empty marker.
    if (!assertionsOff && this.array.elements[ArrayIterator2.this.lastIndex] == ConcurrentSet.emptyMarker) {
      throw new AssertionError();
    }
    CodeUtil.removeAt(ArrayIterator2.this.array, ArrayIterator2.this.lastIndex);
    // Step back one and advance again so a value moved into the slot is still visited, then reset
    // so a second remove throws.
    ArrayIterator2.this.lastIndex = ArrayIterator2.this.lastIndex-1;
    CodeUtil.advance(this);
    ArrayIterator2.this.lastIndex = -1;
  }

  public final ConcurrentSet array;

  private static boolean assertionsOff;

  static {
    assertionsOff = !ConcurrentSet.class.desiredAssertionStatus();
  }
}
