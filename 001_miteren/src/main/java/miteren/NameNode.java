/*
 * Singly linked node keyed by a fixed string, carrying a byte array.
 */
package miteren;

public final class NameNode {
    public final String key;

    public NameNode next;

    public byte[] data;

    public NameNode(String key) {
        this.key = key;
    }

}
