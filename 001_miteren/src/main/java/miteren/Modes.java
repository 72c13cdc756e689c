/*
 * Two int constants; SECOND is derived as twice FIRST, giving 2.
 */
package miteren;

final class Modes
{
	public static final int FIRST = 1;

	public static final int SECOND = Modes.FIRST * 2;
}
