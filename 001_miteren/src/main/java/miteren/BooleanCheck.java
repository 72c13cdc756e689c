/*
 * Single-method callback that answers a yes-or-no condition.
 */
package miteren;

public interface BooleanCheck
{
	boolean check();
}
