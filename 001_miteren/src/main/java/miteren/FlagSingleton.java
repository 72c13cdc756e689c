/*
 * One shared instance holding a private boolean flag, initially false.
 */
package miteren;

public final class FlagSingleton
{
	private boolean flag = false;
	public final static FlagSingleton INSTANCE = new FlagSingleton();
}
