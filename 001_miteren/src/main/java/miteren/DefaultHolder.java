/*
 * Runtime-retained field annotation whose constant defaultImpl holds a single shared
 * NormalizedConstraint as an AnnotationBase.
 */
package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DefaultHolder
{
    AnnotationBase defaultImpl = new NormalizedConstraint();
}
