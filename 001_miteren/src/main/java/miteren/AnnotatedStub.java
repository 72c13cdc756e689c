/*
 * Empty public class carrying only the ExcludeAnnotation marker.
 */
package miteren;

@ExcludeAnnotation
public class AnnotatedStub {}
