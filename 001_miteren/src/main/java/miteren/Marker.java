/*
 * Empty class that carries only the ExcludeAnnotation marker.
 */
package miteren;

@ExcludeAnnotation
public class Marker
{
}
