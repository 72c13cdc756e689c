/*
 * Caches whether assertions are disabled for this class.
 */
package miteren;

public class AssertionFlags3 {
  static final boolean $assertionsOff = !AssertionFlags3.class.desiredAssertionStatus();
}
