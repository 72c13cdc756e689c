// Stand-in for the game's block state base (host program, not rebuilt): cycleProperty.
package net.minecraft.block.state;

import java.util.Collection;
import java.util.Iterator;

import net.minecraft.block.properties.IProperty;

public abstract class BlockStateBase implements IBlockState {
	public <T extends Comparable<T>> IBlockState func_177231_a(IProperty<T> property) {
		return this.func_177226_a(property, func_177232_a(property.func_177700_c(), this.func_177229_b(property)));
	}

	/** cyclePropertyValue: the value after the current one, wrapping to the first */
	protected static <T> T func_177232_a(Collection<T> values, T currentValue) {
		Iterator<T> iterator = values.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().equals(currentValue)) {
				if (iterator.hasNext()) {
					return iterator.next();
				}
				return values.iterator().next();
			}
		}
		return iterator.next();
	}
}
