/*
 * Immutable row and column pair; the public constructor delegates to a private one with an unused
 * byte.
 */
package miteren;

public final class IntPair2 {

	/**
	 * The column.
	 */
	public final int column;
	
	/**
	 * The row.
	 */
	public final int row;
	
	@SuppressWarnings("unused")
	private IntPair2(int row, int column, byte unused) {
		this.row = row;
		this.column = column;
	}
	
	public IntPair2(int row, int column) {
		this(row, column, (byte) 0);
	}
}
