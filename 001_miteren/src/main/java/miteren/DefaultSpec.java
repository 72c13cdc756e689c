/*
 * Checks an Integer against a RangeHint: it must lie within min..max inclusive, and if values is
 * non-empty it must also equal one of them.
 */
package miteren;

import java.lang.annotation.Annotation;

final class DefaultSpec implements AnnotationBase {
    public DefaultSpec() {}

    public final boolean accepts(Annotation annotation, Object value) {
        RangeHint hint = (RangeHint)annotation;

        // A non-Integer, null included, throws rather than returning false; the message names the
        // class or null.
        if (!(value instanceof Integer)) {
            throw new RuntimeException("invalid type " + (value == null?"null":value.getClass().getName()) + " for int constraint");
        } else {
            int i = ((Integer)value).intValue();

            if (i < hint.min()) {
                return false;
            } else if (i > hint.max()) {
                return false;
            } else if (hint.values().length > 0) {
                boolean found = false;
                int[] options;
                int count = (options = hint.values()).length;

                for (int index = 0; index < count; ++index) {
                    int option = options[index];

                    if (option == i) {
                        found = true;
                        break;
                    }
                }

                return found;
            } else {
                return true;
            }
        }
    }
}
