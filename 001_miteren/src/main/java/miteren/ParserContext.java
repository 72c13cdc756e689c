/*
 * Mutable scratch state for parsing: descriptor and name, node, frame and label arrays, stack and
 * locals, and position counters. The constructor leaves all of them at their defaults.
 */
package miteren;

final class ParserContext
{
	public String descriptor;
	public int offset;
	public Node[] nodes;
	public String name;
	public Object[] stack;
	public NameNode[] annotations;
	public int mark;
	public Object[] locals;
	public TypeSignature handle;
	public int maxStack;
	public Node[] labels;
	public Node[] frames;
	public int line;
	public int column;
	public int[] ints;
	public int top;
	public int flagsValue;
	public char[] chars;
	public int size;

	public ParserContext() {
	}
}
