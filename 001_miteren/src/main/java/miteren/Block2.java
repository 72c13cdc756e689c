package miteren;

/**
 * Plain holder; count starts at 0 and the references start null.
 */
public final class Block2
{
	public AbstractInsn[] items;
	public int count;
	public AbstractInsn first;
	public AbstractInsn second;
}
