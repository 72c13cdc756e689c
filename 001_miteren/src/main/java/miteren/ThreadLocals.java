package miteren;

/**
 * Holds one value per thread, created by ThreadLocalHolder. A value must not be handed to
 * another thread.
 */
public final class ThreadLocals {
	public static final ThreadLocal locals = new ThreadLocalHolder();
}
