/*
 * Views all the value lists of a ModelStateCache's settings map as one flat set, iterated through
 * FlatEntryIterator.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class MultiValueSet extends AbstractSet {
    public final ModelStateCache map;

    @Override
    public final Iterator iterator() {
        return new FlatEntryIterator(this);
    }

    public MultiValueSet(final ModelStateCache map) {
        super();
        this.map = map;
    }

    @Override
    public final int size() {
        // The size is recomputed on every call by adding up list lengths, so lists of 2 and 3 give
        // 5, and equal values in different lists count separately.
        int n = 0;
        for (final List list : (Collection<List>) this.map.settings.values()) {
            n += list.size();
        }
        return n;
    }
}
