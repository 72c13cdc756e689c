/*
 * Mutable model record with geometry, texture and hierarchy fields. The shared EMPTY instance and
 * the zero-length arrays are created once at class load.
 */
package miteren;

public class ModelData {
    public IndexedBuffer[] parts;
    public byte flags;
    public float u;
    public int version;
    public int x;
    public float v;
    
    public static final IndexedBuffer[] NO_PARTS;
    public int[] indices;
    
    public static final HashData[] NO_CHILDREN;
    public float depth;
    public byte alpha;
    public float scale;
    public HashData[] children;
    public static final ModelData EMPTY;
    public int parent;
    public float rotation;
    public int[] faces;
    public float weight;
    public int count;
    public float offset;
    public int y;
    public int color;

    static {
        // EMPTY is built before NO_PARTS and NO_CHILDREN exist, so its parts and children stay
        // null rather than pointing at those arrays.
        EMPTY = new ModelData();
        NO_PARTS = new IndexedBuffer[0];
        NO_CHILDREN = new HashData[0];
    }
}
