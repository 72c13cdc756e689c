package miteren;

public final class HandleQueue {
	public IntProvider[] slots;
	public int capacity;
	public IntProvider spare;
	public int count;
	
	public HandleQueue(int length, int spares) {
		// Holds length slots plus spares extra, so length 8 with 2 spares gives 10. capacity
		// counts only the first part.
		this.slots = (IntProvider[]) new IntProvider[length + spares];
		this.capacity = length;
	}
	
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		
		for(int i = 0; i < this.capacity; ++i) {
			builder.append(CodeUtil.describeSlot(this, i));
		}
		
		builder.append(' ');
		
		for(int i = 0; i < this.count; ++i) {
			builder.append(CodeUtil.pendingAt(this, i).toString());
		}
		
		return builder.toString();
	}
	
	public HandleQueue(HandleQueue queue) {
		// Rebuilds the same length/spares split from the source, then copies its contents.
		this(queue.capacity, queue.slots.length - queue.capacity);
		CodeUtil.copyInto(this, queue);
	}
}
