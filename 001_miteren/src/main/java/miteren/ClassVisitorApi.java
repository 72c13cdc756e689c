package miteren;

/**
 * A buffered member that the @SideOnly check either keeps or drops.
 */
interface ClassVisitorApi
{
	/**
	 * Hands the buffered member on, then opens the annotation desc on it.
	 */
	AbstractVisitor visitCodeAnnotation(String desc, boolean visible);

	/**
	 * Drops the buffered member.
	 */
	void discard();
}
