/*
 * Orders IProperty objects by comparing the results of func_177701_a with compareTo; an argument
 * of another type throws ClassCastException.
 */
package miteren;

import java.util.Comparator;

import net.minecraft.block.properties.IProperty;

final class PropertyNameComparator implements Comparator {
    public PropertyNameComparator() {}

    @Override
    public final int compare(final Object o, final Object o2) {
        final IProperty property = (IProperty)o;
        final IProperty property2 = (IProperty)o2;
        return property.func_177701_a().compareTo(property2.func_177701_a());
    }
}
