/*
 * Records once, at class load, whether assertions are disabled for this class.
 */
package miteren;

class AssertFlag
{
	static final boolean $assertionsOff;

	static {
		$assertionsOff = !AssertFlag.class.desiredAssertionStatus();
	}
}
