/*
 * Predicate deciding whether an annotation with a given attribute value is accepted.
 */
package miteren;

import java.lang.annotation.Annotation;

public abstract interface AnnotationBase
{
    public boolean accepts(Annotation annotation, Object attributeValue);
}
