/*
 * Holds a public flag that starts false and a fixed 32-value byte array.
 */
package miteren;

public final class ByteConstants {
  public static boolean ready = false;

  public static final byte[] payload = {
      -70, -59, 64, 90, 0, -19, 124, -107, 5, 42, -73, -102, -45, 18, 48, 93, 71, -66, -105, 64, 46, 99, 109, 20, -19, -23, 72, 95, -48, 121, 58,
      114};
}
