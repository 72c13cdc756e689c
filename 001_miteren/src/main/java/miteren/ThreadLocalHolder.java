package miteren;

/**
 * Gives each thread its own ScratchBuffers, created on first access.
 */
final class ThreadLocalHolder extends ThreadLocal
{

	public ThreadLocalHolder() {}

	/**
	 * Creates the scratch object for the current thread.
	 * @return the thread's storage
	 */
	@Override
	public final Object initialValue()
	{
		return new ScratchBuffers();
	}
}
