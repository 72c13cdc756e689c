/*
 * An open-addressing set of non-null objects kept in one flat array, with null marking an empty
 * slot. Slot lookup, removal and rehashing are done by CodeUtil working directly on table and
 * size, and iteration goes through ForwardArrayIterator. Bulk operations are built from the
 * single-element ones, apart from retainAll's slot-marking path.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ObjectHashSet
    implements Set {

  /**
   * Because null marks empty slots, null cannot be stored: add throws on it, while contains and
   * remove return false.
   */
  public static final Object emptyMarker = null;

  private int loadFactor;
  public int size;
  public Object[] table;

  private ObjectHashSet() {
    int capacity = CodeUtil.tableSize(16);
    // Load factor in sixteenths: rehash once size passes 10/16 of the table. With 16 slots that
    // means more than 10 elements.
    this.loadFactor = 10;
    this.table = (Object[]) new Object[capacity];
  }

  public ObjectHashSet(byte unused) {
    this();
  }

  @Override
  public final int size() {
    return size;
  }

  @Override
  public final boolean isEmpty() {
    return (size == 0);
  }

  @Override
  public final boolean contains(Object o) {
    if (o == null) {
      return false;
    }
    // An empty slot at the found position means o is absent.
    int pos = CodeUtil.findSlot(this, o);
    if (table[pos] == emptyMarker) {
      return false;
    }
    return true;
  }

  @Override
  public final Iterator iterator() {
    return new ForwardArrayIterator(this);
  }

  @Override
  public final Object[] toArray() {
    return toArray(new Object[size]);
  }

  @Override
  public final Object[] toArray(Object[] array) {
    if (array.length < size) {
      // A short array is replaced by a plain Object array, not one of the argument's component
      // type.
      array = new Object[size];
    }
    int index = 0;
    for (Object e : table) {
      if (e != emptyMarker) {
        array[index++] = e;
      }
    }
    assert (index == size);
    // When the array is longer than needed, the slot right after the last element is set to null.
    if (array.length > size) {
      array[size] = null;
    }
    return array;
  }

  @Override
  public final boolean add(Object o) {
    if (o == null) {
      throw new IllegalArgumentException("invalid key: " + o);
    }
    int pos = CodeUtil.findSlot(this, o);
    // An occupied slot means o is already present, so the set is left unchanged.
    if (table[pos] != emptyMarker) {
      return false;
    }
    table[pos] = o;
    size++;
    // The element is stored and counted before the check, so the rehash moves it along with the
    // rest.
    if (size > table.length * loadFactor / 16) {
      CodeUtil.rehash(this);
    }
    return true;
  }

  @Override
  public final boolean remove(Object o) {
    if (o == null) {
      return false;
    }
    int pos = CodeUtil.findSlot(this, o);
    return CodeUtil.removeAtSlot(this, pos);
  }

  @Override
  public final boolean containsAll(Collection c) {
    for (Object o : c) {
      if (!contains(o)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final boolean addAll(Collection c) {
    boolean modified = false;
    for (Object o : c) {
      // The |= keeps going through every element even after one add has returned true.
      modified |= add(o);
    }
    return modified;
  }

  @Override
  public final boolean retainAll(Collection c) {
    boolean result = false;
    // For a Set or a collection under 20 elements, each stored element is tested with c.contains
    // directly.
    if (c instanceof Set || c.size() < 20) {
      for (int i = 0; i < table.length; i++) {
        Object o = table[i];
        if (o != emptyMarker && !c.contains(o)) {
          result = true;
          CodeUtil.removeAtSlot(this, i);
          // The removal can move a later element into slot i. Stepping i back makes that element
          // get tested too.
          if (table[i] != emptyMarker) {
            i--;
          }
        }
      }
    } else {
      // For a large non-set collection, the slot findSlot gives for each of c's elements is
      // marked, and a stored element survives only if its own slot is marked.
      boolean[] occupied = new boolean[table.length];
      for (Object o : c) {
        occupied[CodeUtil.findSlot(this, o)] = true;
      }
      // Doomed elements are gathered first and removed afterwards, because removing moves elements
      // between slots and would invalidate the marks.
      Object[] toRemove = new Object[table.length];
      int removeCount = 0;
      for (int i = 0; i < table.length; i++) {
        Object o = table[i];
        if (o != emptyMarker && !occupied[i]) {
          toRemove[removeCount++] = o;
        }
      }
      result = (removeCount > 0);
      for (int i = 0; i < removeCount; i++) {
        remove(toRemove[i]);
      }
    }
    return result;
  }

  @Override
  public final boolean removeAll(Collection c) {
    boolean modified = false;
    for (Object o : c) {
      modified |= remove(o);
    }
    return modified;
  }

  @Override
  public final void clear() {
    // The table keeps its current length and is not shrunk.
    Arrays.fill(table, emptyMarker);
    size = 0;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append('[');
    for (Object o : this) {
      // A length above 1 means an element has already followed '[', so a separator is needed.
      if (builder.length() > 1) {
        builder.append(", ");
      }
      builder.append(o);
    }
    builder.append(']');
    return builder.toString();
  }

}
