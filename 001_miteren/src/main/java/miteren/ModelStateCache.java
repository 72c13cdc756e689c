/*
 * Wraps a settings map; the public constructor supplies a new FastHashMap.
 */
package miteren;

import java.util.Map;

public final class ModelStateCache {

    public final Map settings;

    private ModelStateCache(Map settings) {
        this.settings = settings;
    }

    public ModelStateCache() {
        this(new FastHashMap());
    }
}
