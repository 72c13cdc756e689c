/*
 * A runtime-visible annotation for fields carrying a min and max, which default to the full int
 * range, and a values list that defaults to empty. It also declares a shared defaultSpec constant.
 */
package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RangeHint {

  int max() default Integer.MAX_VALUE;

  int min() default Integer.MIN_VALUE;

  int[] values() default {
  };

  AnnotationBase defaultSpec = new DefaultSpec();

}
