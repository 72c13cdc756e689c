/*
 * An immutable int pair where each constructor sets one field and leaves the other at zero. The
 * byte argument only picks the overload.
 */
package miteren;

final class IntPair {

  public final int first;
  public final int second;

  public IntPair(int first) {
    this.first = first;
    this.second = 0;
  }

  public IntPair(int second, byte unused) {
    this.first = 0;
    this.second = second;
  }

}
