package miteren;

/**
 * Compatibility switch read by Constants3: when set, sections are built on the render thread even
 * with the config option on. Nothing in the code sets it, so the config option alone decides.
 */
final class CompatFlags
{
	/**
	 * False by default, so only the config option decides whether sections are built on the render
	 * thread.
	 */
	static boolean renderThreadBuilds;
}
