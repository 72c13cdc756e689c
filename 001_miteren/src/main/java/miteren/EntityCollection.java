/*
 * A collection over the first count entries of an Entity array, optionally narrowed to instances
 * of a given class. Iteration goes through FilteredArrayIterator, and the size is counted once on
 * demand and then cached.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;

import net.minecraft.entity.Entity;

final class EntityCollection
    extends AbstractCollection {

  public final Entity[] elements;
  public final int count;
  public final Class elementType;
  private int cachedSize;

  public EntityCollection(final Entity[] elements, final int count,
                          final Class filterType, final Class type) {
    this.elements = elements;
    this.count = count;
    // When both classes are the same or nothing is held, no filtering applies, so elementType
    // stays null and the size is simply count.
    if (filterType == type || count == 0) {
      this.cachedSize = count;
      this.elementType = null;
    }
    else {
      this.elementType = type;
      // A cachedSize of -1 means not yet counted; size() fills it on first use.
      this.cachedSize = -1;
    }
  }

  @Override
  public final Iterator iterator() {
    if (count == 0) {
      // An empty iterator is returned without creating a FilteredArrayIterator.
      return Collections.emptyIterator();
    }
    return new FilteredArrayIterator(this);
  }

  @Override
  public final int size() {
    if (this.cachedSize == -1) {
      this.cachedSize = 0;
      // Only the first count slots are tested. For example, with count 3 and one instance of
      // elementType among them, 1 is cached.
      for (int i = 0; i < count; ++i) {
        if (elementType.isInstance(elements[i])) {
          ++this.cachedSize;
        }
      }
    }
    return this.cachedSize;
  }

}
