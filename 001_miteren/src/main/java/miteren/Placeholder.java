/*
 * Empty public class: no fields, constructors or methods are declared.
 */
package miteren;

public class Placeholder
{
}
