/*
 * Empty public class with only a public no-argument constructor.
 */
package miteren;

public class PlaceholderClass
{
	public PlaceholderClass() {}
	
}
