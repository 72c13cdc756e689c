/*
 * Singly linked node pairing a fixed int index with a Node value.
 */
package miteren;

final class ListNode
{
	public final int index;
	public final Node value;
	public ListNode next;
	
	public ListNode(int index, Node value, ListNode next)
	{
		this.index = index;
		this.value = value;
		this.next = next;
	}
	
}
