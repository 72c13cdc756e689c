/*
 * Creates one shared ThreadLocalHolder and records the assertion status once, at class load.
 */
package miteren;

class ThreadLocalHolder2 {

    static final boolean assertionsOff;

    public static final ThreadLocal threadLocal;

    static {
        assertionsOff = !ThreadLocalHolder2.class.desiredAssertionStatus();
        threadLocal = new ThreadLocalHolder();
    }
}
