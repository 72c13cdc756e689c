/*
 * Mutable per-pass render values kept in public fields. The copy constructor copies every field
 * and builds a new IntSet from the source's. It shares the source's Matrix unless deep is true.
 */
package miteren;

import java.nio.Buffer;

/**
 * Render states are used to locally track values such as the buffer,
 * id, etc.
 */
public class RenderState
{

	public int offset = 0;
	public int count = 0;
	public int stride = 0;
	public int size = 0;
	public float alpha = 0.0F;
	public float x = 0.0F;
	public float y = 0.0F;
	/**
	 * The z field starts at 1, while x and y start at 0.
	 */
	public float z = 1.0F;
	public Buffer data;
	public int index;
	public int flags = 0;
	public int bufferBinding;
	public final Matrix buffer;
	public final IntSet state;
	
	public byte layer;
	public byte mode;
	public int id;
	
	public RenderState(RenderState other, boolean deep)
	{
		// With deep false both states hold the same Matrix, so a change made through either one
		// shows in both.
		buffer = deep ? new Matrix(other.buffer) : other.buffer;
		state = new IntSet(other.state);
		offset = other.offset;
		count = other.count;
		stride = other.stride;
		size = other.size;
		alpha = other.alpha;
		x = other.x;
		y = other.y;
		z = other.z;
		data = other.data;
		index = other.index;
		layer = other.layer;
		mode = other.mode;
		id = other.id;
		flags = other.flags;
		bufferBinding = other.bufferBinding;
	}
	
	public RenderState()
	{
		buffer = new Matrix(5890, 10);
		state = new IntSet((byte)0);
	}
}
