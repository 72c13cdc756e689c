/*
 * Empty class that carries ExcludeAnnotation and has no members of its own.
 */
package miteren;

@ExcludeAnnotation
public class MarkedClass {}
