/*
 * Holds a chunk's brightness and sunlight values, three dimensions, a count and an int lightmap
 * that the constructor sizes to 4096 entries per BlockUtil.lightLayers layer.
 */
package miteren;

public final class ChunkLightData {
    public float brightness;
    public float sunlight;
    public int width;
    public int height;
    public int depth;
    static final boolean assertionsDisabled;
    public int[] lightmap;
    public int count;

    static {
        assertionsDisabled = !ChunkLightData.class.desiredAssertionStatus();
    }

    public ChunkLightData() {
        this.lightmap = new int[4096 * BlockUtil.lightLayers];
    }
}
