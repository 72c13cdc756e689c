/*
 * Shared comparators, a property name order and a default property comparator, plus a volatile
 * cache map that starts as an OpenAddressMap built with 1 and may be replaced as a whole.
 */
package miteren;

import java.util.Comparator;
import java.util.Map;

public final class Ordering
{

    public static volatile Map cache = new OpenAddressMap(1);
    public static final Comparator sortOrder;
    public static final Comparator defaultComparator = new PropertyComparator();

    static
    {
        sortOrder = new PropertyNameComparator();
    }

}
