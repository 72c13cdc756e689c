/*
 * Static shared holders: an atomically replaceable identity map (starting empty, capacity hint 4),
 * a per-thread cache and a plain ArrayList.
 */
package miteren;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class SharedCaches {

    public static final AtomicReference identityCache = new AtomicReference<>(
        new IdentityHashMap(4));
    static final boolean $assertionsOff = !SharedCaches.class.desiredAssertionStatus();
    public static final ThreadLocal threadState = new ThreadLocalCache();
    public static final List pendingList = new ArrayList();
}
