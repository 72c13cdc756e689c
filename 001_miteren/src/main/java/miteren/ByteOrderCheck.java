package miteren;

import java.nio.ByteOrder;

/**
 * bigEndian is true only on a big-endian platform. It is computed once when the class loads.
 */
public final class ByteOrderCheck {
    public static final boolean bigEndian;
    static {
        bigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }
}
