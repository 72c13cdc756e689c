package miteren;

import java.nio.ByteOrder;

/**
 * valid is true only on a big-endian platform. It is computed once when the class loads.
 */
public final class ByteOrderCheck {
    public static final boolean valid;
    static {
        valid = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }
}
