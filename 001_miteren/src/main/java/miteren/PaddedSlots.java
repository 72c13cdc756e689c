package miteren;

/**
 * A slot buffer of a fixed capacity, counted in slots, handed out in blocks of blockSize slots.
 */
class PaddedSlots {
	public final int capacity;
	public final int blockSize;

	/**
	 * Neither value is checked; blockSize is counted in slots too.
	 */
	public PaddedSlots(int capacity, int blockSize) {
		this.capacity = capacity;
		this.blockSize = blockSize;
	}
}
