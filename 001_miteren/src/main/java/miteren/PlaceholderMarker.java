/*
 * Empty class that carries ExcludeAnnotation and declares no members.
 */
package miteren;

@ExcludeAnnotation
public class PlaceholderMarker
{
}
