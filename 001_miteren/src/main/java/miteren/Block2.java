/*
 * Mutable holder for an instruction array, a count, and the first and last instructions.
 */
package miteren;

public final class Block2
{
	public AbstractInsnNode[] items;
	public int count;
	public AbstractInsnNode last;
	public AbstractInsnNode first;
}
