/*
 * Caches the int table returned by MiterenCore.buildColorTable, built once at class load.
 */
package miteren;

public final class IndexTable
{
	public static final int[] values;

	static {
		values = MiterenCore.buildColorTable();
	}
}
