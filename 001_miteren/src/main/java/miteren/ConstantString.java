/*
 * A Labeled whose name is the fixed string given at construction.
 */
package miteren;

public final class ConstantString implements Labeled
{
	private String value;
	
	public ConstantString(String value)
	{
		this.value = value;
	}
	
	@Override
	public final String getName()
	{
		return value;
	}
}
