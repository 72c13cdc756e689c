package miteren;

import java.util.Arrays;

/**
 * Holds two arrays, one of keys and one of values.
 */
public class ObjectArrayPair
{

	public Object[] values;
	public Object[] keys;
	
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		b.append("[ ");
		for (Object key : keys) {
			b.append(CodeUtil.describe(key)).append(" ");
		}
		b.append("| ");
		for (Object value: values) {
			b.append(CodeUtil.describe(value)).append(" ");
		}
		b.append("]");
		return b.toString();
	}
	
	@Override
	public boolean equals(Object other)
	{
		// Exact class match, so a subclass is never equal.
		if (other != null && other.getClass() == ObjectArrayPair.class) {
			ObjectArrayPair oap = (ObjectArrayPair)other;
			return Arrays.equals(keys, oap.keys) &&
			           Arrays.equals(values, oap.values);
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode()
	{
		return 31 * Arrays.hashCode(keys) + Arrays.hashCode(values);
	}
}
