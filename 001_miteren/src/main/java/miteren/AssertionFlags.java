/*
 * Records once, when the class initializes, whether assertions are disabled for it.
 */
package miteren;

class AssertionFlags
{
  static final boolean assertionsOff = !AssertionFlags.class.desiredAssertionStatus();
}
