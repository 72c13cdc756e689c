/*
 * entrySet and put share the same null check, so whichever runs first calls createDelegate. Later
 * calls reuse that map, and AbstractMap builds its other read operations on entrySet.
 */
package miteren;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * Map whose backing map is created lazily on first access.
 */
public abstract class IndexSource extends AbstractMap {

    private Map delegate;

    public abstract Map createDelegate();

    public Set entrySet() {
        Map map;
        if ((map = delegate) == null) {
            delegate = map = createDelegate();
        }
        return map.entrySet();
    }

    public Object put(Object key, Object value) {
        Map map;
        if ((map = delegate) == null) {
            delegate = map = createDelegate();
        }
        return map.put(key, value);
    }
}
