/*
 * Holds a shared ThreadLocal, threadState, that keeps a separate value for each thread, and caches
 * the class's assertion status.
 */
package miteren;

public class ThreadLocalHolder3 {
    static final boolean assertionsDisabled;
    public static final ThreadLocal threadState;

    static {
        assertionsDisabled = !ThreadLocalHolder3.class.desiredAssertionStatus();
        threadState = new ThreadLocal();
    }
}
