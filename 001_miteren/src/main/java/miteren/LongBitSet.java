/*
 * Bit set stored in 64-bit words, with a length field that both constructors set to -1. equals
 * compares length, then the words from index 0 up to length >> 6.
 */
package miteren;

public class LongBitSet
{
	static final boolean assertionsOff = !LongBitSet.class.desiredAssertionStatus();
	
	private static long[] EMPTY_WORDS = new long[0];
	public long[] words;
	public int length;
	
	public LongBitSet()
	{
		this.length = -1;
		this.words = EMPTY_WORDS;
	}
	
	public LongBitSet(int size)
	{
		if (size < 0) throw new IllegalArgumentException("negative size");
		
		// Rounds up, so a size of 65 gives (65 + 63) / 64 = 2 words.
		words = new long[(size + 64 - 1) / 64];
		length = -1;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof LongBitSet)
		{
			LongBitSet set = (LongBitSet)o;
			if (length != set.length) return false;
			int highest_used_word = length >> 6;
			for (int i = 0; i <= highest_used_word; i++)
			{
				if (words[i] != set.words[i])
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
}
