package miteren;

/**
 * A growable list of ints: data holds size of them.
 */
final class IntArrayList
{
	public int[] data;
	/**
	 * Starts at 0; only the first size slots of data count.
	 */
	public int size;

	public IntArrayList(int capacity)
	{
		data = new int[capacity];
	}
}
