/*
 * Mutable node with links, numeric attributes and arrays. NULL_NODE is a shared instance, and
 * toString prints 'L' followed by the identity hash.
 */
package miteren;

public final class Node
{
    public int index;
    public short low;
    public int[] flags;
    public Node parent;
    public int[] data;
    public short kind;
    public short group;
    public Node next;
    public Object value;
    public ListNode owner;
    public short depth;
    public short high;
    public short order;

    public static final Node NULL_NODE = new Node();

    @Override
    public final String toString() {
        // The identity hash makes the text depend on which object this is, not on its field
        // values.
        return new StringBuilder("L").append(System.identityHashCode(this)).toString();
    }
}
