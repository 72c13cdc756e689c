/*
 * Holds one shared Set, an ObjectHashSet made through its byte-marker constructor.
 */
package miteren;

import java.util.Set;

public final class EmptySetHolder {
    public static final Set emptySet = new ObjectHashSet((byte) 0);
}
