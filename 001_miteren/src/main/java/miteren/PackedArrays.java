/*
 * Groups a two-dimensional int array, two int arrays and a long array, holding each reference
 * exactly as passed. It also records whether assertions are disabled for this class.
 */
package miteren;

final class PackedArrays {

  public final int[] values;
  public final long[] longValues;
  public final int[] keys;
  public final int[][] pairs;

  public PackedArrays(final int[][] pairs, final int[] keys, final int[] values, final long[] longValues) {
    this.pairs = pairs;
    this.keys = keys;
    this.values = values;
    this.longValues = longValues;
  }

  static final boolean $assertionsOff = !PackedArrays.class.desiredAssertionStatus();

}
