/*
 * Orders properties by unused slots: the gap between CodeUtil.nextPowerOfTwo of each value count
 * and the count itself, smallest gap first.
 */
package miteren;

import java.util.Comparator;

import net.minecraft.block.properties.IProperty;

/**
 * Implementation for property comparation
 */
final class PropertyComparator implements Comparator {

    public PropertyComparator() {}

    @Override
    public final int compare(Object first, Object second) {
        IProperty property = (IProperty) first;
        IProperty otherProperty = (IProperty) second;
        int count = PropertyValues.getPropertyValues(property).length;
        int otherCount = PropertyValues.getPropertyValues(otherProperty).length;
        // Equal gaps compare as 0.
        return Integer.compare(CodeUtil.nextPowerOfTwo(count) - count, CodeUtil.nextPowerOfTwo(otherCount) - otherCount);
    }

}
