/*
 * Holds two shared maps, one by equality and one by identity. At class load it passes three
 * annotation types and their handlers to Asm.register.
 */
package miteren;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class TypeRegistry {
    public static final Map byName = new HashMap();

    public static final Map byIdentity = new IdentityHashMap();

    static {
        Asm.register(RangeHint.class, RangeHint.defaultSpec);
        Asm.register(ValueHint.class, ValueHint.validator);
        Asm.register(DefaultHolder.class, DefaultHolder.defaultImpl);
    }

}
