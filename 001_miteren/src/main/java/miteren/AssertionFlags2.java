/*
 * True when assertions are disabled for this class.
 */
package miteren;

public class AssertionFlags2 {
    static final boolean assertionsOff = !AssertionFlags2.class.desiredAssertionStatus();
}
