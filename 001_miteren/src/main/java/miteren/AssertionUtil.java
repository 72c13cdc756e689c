/*
 * Holds one flag that is true when assertions are disabled for this class.
 */
package miteren;

public class AssertionUtil {

  static final boolean $assertionsOff = !AssertionUtil.class.desiredAssertionStatus();
}
