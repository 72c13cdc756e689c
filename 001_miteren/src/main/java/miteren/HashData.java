/*
 * Holds public int, int-array and float fields that other code reads and writes directly; both
 * constructors leave every field at its Java default.
 */
package miteren;

class HashData {
    public int[] slots;
    public int headIndex;
    public int tailIndex;
    public int capacity;
    public int modCount;
    public int[] links;
    public int linkCount;
    public float loadFactor;
    public float minLoad;
    public float maxLoad;
    public int sizeHint;
    public float threshold;

    public HashData() {
        this((byte) 0);
    }

    private HashData(byte unused) {}
}
