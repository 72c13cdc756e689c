package miteren;

import java.util.EnumMap;
import java.util.Map;

public class Registry {
    public static final Map registry;
    public static boolean enabled;

    static {
        // EnumMap rejects null keys and iterates in EnumKey declaration order.
        registry = new EnumMap(EnumKey.class);
    }
}
