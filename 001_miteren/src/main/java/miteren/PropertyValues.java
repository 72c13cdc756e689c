package miteren;

import java.util.Map;

import net.minecraft.block.properties.IProperty;

/**
 * A property's allowed values as an array in the property's own order, so a value and its index
 * convert both ways. The arrays are kept in Ordering.cache, which is copied on every addition and
 * then published, so readers need no lock.
 */
public final class PropertyValues {

	public static Comparable[] getPropertyValues(IProperty property) {
		Comparable[] values;
		// Lock-free read of whichever map is currently published.
		if ((values = (Comparable[]) Ordering.cache.get(property)) != null) {
			return values;
		}
		values = (Comparable[]) property.func_177700_c().toArray(new Comparable[0]);
		synchronized (Ordering.class) {
			Map cache;
			Comparable[] known;
			// Checked again under the lock, since another thread may have added it since the first
			// read. The array published first is the one every caller gets.
			if ((known = (Comparable[]) (cache = Ordering.cache).get(property)) != null) {
				return known;
			}
			// The published map is never changed, only replaced by a larger copy.
			Map copy = new OpenAddressMap(cache.size() + 1);
			copy.putAll(cache);
			copy.put(property, values);
			Ordering.cache = copy;
		}
		return values;
	}

	public static Comparable getPropertyValue(IProperty property, int index) {
		return getPropertyValues(property)[index];
	}

	/**
	 * An unknown value is refused with an IllegalArgumentException.
	 */
	public static int getPropertyIndex(IProperty property, Comparable value) {
		Comparable[] values = getPropertyValues(property);
		for (int i = 0; i < values.length; ++i) {
			// == catches a shared instance without calling equals.
			if (values[i] == value || values[i].equals(value)) {
				return i;
			}
		}
		throw new IllegalArgumentException("invalid value " + value + " for property " + property.func_177701_a());
	}

	private PropertyValues() {
	}
}
