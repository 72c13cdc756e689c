/*
 * Empty class whose only content is the ExcludeAnnotation marker.
 */
package miteren;

@ExcludeAnnotation
public class MarkerAnnotated {
}
