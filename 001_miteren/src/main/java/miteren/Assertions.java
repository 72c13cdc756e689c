/*
 * Caches, once at class load, whether assertions are disabled for this class.
 */
package miteren;

public class Assertions
{
    static final boolean assertionsOff = !Assertions.class.desiredAssertionStatus();
}
