package miteren;

import java.lang.annotation.Annotation;

/**
 * Checks that a Float or Double lies in the closed range 0 to 1. The annotation argument is not
 * used.
 */
final class NormalizedConstraint
  implements AnnotationBase
{
  public NormalizedConstraint() {}
  
  public final boolean accepts(Annotation annotation, Object obj)
  {
    // Any other type, null included, throws instead of returning false. For example, 1.0 passes,
    // while 1.01 and NaN return false.
    if (!(obj instanceof Float)) if (!(obj instanceof Double)) {
      throw new RuntimeException("invalid type " + (obj == null ? "null" : obj.getClass().getName()) + " for normalized constraint");
    }
    double val = ((Number)obj).doubleValue();
    return (val >= 0.0D) && (val <= 1.0D);
  }
}
