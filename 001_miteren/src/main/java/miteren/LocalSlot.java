/*
 * Linked record of a local variable slot: its index, type name, and label, start and end nodes.
 */
package miteren;

final class LocalSlot
{
	public final Node end;
	public final String typeName;
	public final Node label;
	public final int index;
	public LocalSlot next;
	public final Node start;

	public LocalSlot(final Node label, final Node start, final Node end, final int index, final String typeName) {
		this.label = label;
		this.start = start;
		this.end = end;
		this.index = index;
		this.typeName = typeName;
	}

	/**
	 * Copies the end node, index, type name and next link from an existing slot, replacing only
	 * its label and start nodes.
	 */
	public LocalSlot(final LocalSlot localSlot, final Node label, final Node start) {
		this(label, start, localSlot.end, localSlot.index, localSlot.typeName);
		this.next = localSlot.next;
	}
}
