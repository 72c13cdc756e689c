package miteren;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;

/**
 * The values a non-int option may take, as they are written; empty allows any.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ValueHint {
	/**
	 * Entries are compared with String.valueOf of the value, exactly and case-sensitively.
	 */
	String[] values() default {};

	/**
	 * Fields in an annotation type are implicitly public static final, so one validator is shared.
	 */
	AnnotationBase validator = new AnnotationBase() {
		public boolean accepts(Annotation annotation, Object value) {
			String[] values = ((ValueHint) annotation).values();
			// A null value is checked as the text "null". An empty list accepts everything.
			return values.length == 0 || Arrays.asList(values).contains(String.valueOf(value));
		}
	};
}
