/*
 * Orders names so that those in the given set come first and count as equal to each other. Names
 * outside the set are ordered by the utility's name comparison.
 */
package miteren.installer;

import java.util.Comparator;
import java.util.Set;

final class PriorityComparator implements Comparator<Object> {
    private Set<String> knownNames;

    public PriorityComparator(Set<String> knownNames) {
        this.knownNames = knownNames;
    }

    // Names contained in the set sort before all others.
    @Override
    public final int compare(Object first, Object second) {
        // Both arguments must be strings; any other type throws ClassCastException.
        String firstName = (String) first;
        String secondName = (String) second;
        boolean firstIsKnown = this.knownNames.contains(firstName);
        boolean secondIsKnown = this.knownNames.contains(secondName);

        // Returning 0 keeps known names in their incoming order under a stable sort such as
        // Collections.sort.
        if (firstIsKnown && secondIsKnown) {
            return 0;
        }

        if (firstIsKnown) {
            return -1;
        }

        if (secondIsKnown) {
            return 1;
        }

        return InstallerUtil.compareNames(firstName, secondName);
    }
}
