package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.vertex.VertexFormat;

import org.lwjgl.BufferUtils;

/**
 * Positions are counted in ints when validFormat is set and in bytes otherwise. writeIndex,
 * vertexSize and the capacity checks must always agree on that unit.
 */
public class VertexBuilder {

    /*
     * True when assertions are disabled for this class.
     */
    private static final boolean checksDisabled = !VertexBuilder.class.desiredAssertionStatus();

    /*
     * Shift that turns write positions into byte offsets: 2 when positions
     * count ints, 0 when they count bytes.
     */
    private byte vertexShift;

    /*
     * True if the format layout is supported; positions then count ints.
     */
    private boolean validFormat;

    /*
     * X, Y, and Z offsets for added elements.
     */
    private double offsetX, offsetY, offsetZ;

    private VertexFormat vertexFormat;

    private int vertexCount;

    /*
     * OpenGL draw mode (e.g. triangles, etc.).
     */
    private byte drawMode;

    /*
     * Int view of underlying ByteBuffer.
     */
    public IntBuffer field_178999_b;

    private ByteBuffer byteBuffer;

    /*
     * Vertex size in the units of writeIndex.
     */
    private int vertexSize;

    private boolean colorDisabled;

    /*
     * True while building.
     */
    public boolean field_179010_r;

    /*
     * Write position, in ints or bytes depending on vertexShift.
     */
    private int writeIndex;

    /*
     * Finishes the current vertex and ensures room for the next one.
     */
    public void func_181675_d() {
        // Moves the write position to the start of the next vertex, whatever number of elements
        // was written. It then reserves one more vertex in bytes, so the single-element writers
        // never need to grow the buffer.
        writeIndex = ++vertexCount * vertexSize;
        ensureCapacity(vertexSize << vertexShift);
    }

    /*
     * Appends whole vertices given as raw ints.
     */
    public void func_178981_a(int[] vertexData) {
        // This parses as vertexSize >>> (2 - vertexShift), which is the vertex size in ints for
        // both units. The input must hold whole vertices.
        if (!checksDisabled && vertexData.length % (vertexSize >>> 2 - vertexShift) != 0) {
            throw new AssertionError();
        }

        // Reserves the new data plus one spare vertex, the same headroom func_181675_d keeps.
        ensureCapacity((vertexData.length << 2) + (vertexSize << vertexShift));
        field_178999_b.position(writeIndex >>> 2 - vertexShift);
        field_178999_b.put(vertexData);
        // Converts the int count into writeIndex units. For example, 28 ints add 28 when
        // vertexShift is 2 and 112 when it is 0.
        writeIndex += vertexData.length << 2 - vertexShift;
        // Integer division drops a trailing partial vertex from the count.
        vertexCount = writeIndex / vertexSize;
    }

    /*
     * Sets color on the current vertex.
     */
    public VertexBuilder func_181669_b(int red, int green, int blue, int alpha) {
        if (colorDisabled) {
            if (!checksDisabled && vertexFormat.func_177346_d()) {
                throw new AssertionError();
            }
            return this;
        }
        if (!validFormat) {
            throw new UnsupportedOperationException();
        }

        int rgba = ModelCache.packRgba(red, green, blue, alpha);
        // The packed color is byte-reversed whenever ByteOrderCheck.bigEndian is set, the same
        // way in every color writer here.
        if (ByteOrderCheck.bigEndian) {
            rgba = Integer.reverseBytes(rgba);
        }
        field_178999_b.put(writeIndex++, rgba);
        return this;
    }

    /*
     * Disables color writes until the next call to func_181668_a.
     */
    public void func_78914_f() {
        colorDisabled = true;
    }

    /*
     * Returns the int index of the color element of the given vertex,
     * counted back from the write position.
     */
    public int func_78909_a(int vertex) {
        // Parses as (byteOffset + colorOffset) >>> 2. Vertex 1 is the last finished vertex. For
        // example, with vertexSize 7 ints, writeIndex 28 and a color offset of 12 bytes, vertex 4
        // gives (0 + 12) >>> 2 = 3.
        return ((writeIndex - vertex * vertexSize) << vertexShift) + vertexFormat.func_177340_e() >>> 2;
    }

    public VertexFormat func_178973_g() {
        return vertexFormat;
    }

    /*
     * Copies the written data into a vertex state.
     */
    public BufferBuilder.State func_181672_a() {
        int[] out = new int[writeIndex >>> 2 - vertexShift];
        field_178999_b.position(0);
        field_178999_b.get(out);
        // The cast succeeds only when this object is a BufferBuilder at runtime, and the State is
        // built as its inner instance.
        return ((BufferBuilder) (Object) this).new State(out, vertexFormat);
    }

    /*
     * Restores the builder from a saved vertex state.
     */
    public void func_178993_a(BufferBuilder.State state) {
        int[] rawBuffer = state.func_179013_a();
        // The format must be set first because ensureCapacity uses the new vertexSize and
        // vertexShift. Zeroing writeIndex keeps ensureCapacity from copying old contents.
        setFormat(state.func_179016_d());
        writeIndex = 0;
        ensureCapacity((rawBuffer.length << 2) + (vertexSize << vertexShift));
        field_178999_b.position(0);
        field_178999_b.put(rawBuffer);
        writeIndex = rawBuffer.length << 2 - vertexShift;
        vertexCount = writeIndex / vertexSize;
    }

    /*
     * Sets the lightmap values of the last four vertices.
     */
    public void func_178962_a(int value0, int value1, int value2, int value3) {
        if (!validFormat) {
            throw new UnsupportedOperationException();
        }

        // Int index of format element 1 in the fourth-to-last vertex. This only holds when
        // positions count ints, which validFormat guarantees.
        int vertex = writeIndex - (4 * vertexSize) + (vertexFormat.func_177344_b(1) >>> 2);
        field_178999_b.put(vertex, value0);
        field_178999_b.put(vertex += vertexSize, value1);
        field_178999_b.put(vertex += vertexSize, value2);
        field_178999_b.put(vertex += vertexSize, value3);
    }

    public boolean isColorDisabled() {
        return colorDisabled;
    }

    /*
     * Translates the positions of the last four vertices by the given
     * amounts plus the current offset.
     */
    public void func_178987_a(double x, double y, double z) {
        x += offsetX;
        y += offsetY;
        z += offsetZ;
        if (!validFormat) {
            throw new UnsupportedOperationException();
        }

        for (int vertex = -4; vertex < 0; ++vertex) {
            int n = writeIndex + (vertex * vertexSize);
            // The ++n argument is evaluated before get(n), so each read and write hits the same,
            // incremented slot. The sum is done in double and then narrowed to float.
            field_178999_b.put(n, Float.floatToRawIntBits((float)(Float.intBitsToFloat(field_178999_b.get(n)) + x)));
            field_178999_b.put(++n, Float.floatToRawIntBits((float)(Float.intBitsToFloat(field_178999_b.get(n)) + y)));
            field_178999_b.put(++n, Float.floatToRawIntBits((float)(Float.intBitsToFloat(field_178999_b.get(n)) + z)));
        }
    }

    /*
     * Sets the color of the given vertex.
     */
    public void func_178994_b(float red, float green, float blue, int vertex) {
        putColorAt(ModelCache.packRgb(red, green, blue), vertex);
    }

    /*
     * Sets the packed color of the last four vertices.
     */
    public void func_178990_f(float red, float green, float blue) {
        int rgb = ModelCache.packRgb(red, green, blue);
        int vertex = 4;
        // Passes 4 down to 1 to func_78909_a, which covers the last four finished vertices.
        while (vertex > 0) {
            putColorAt(rgb, vertex--);
        }
    }

    /*
     * Sets a color at the given int index.
     */
    public void putColorRGBA(int index, int red, int green, int blue, int alpha) {
        int rgba = ModelCache.packRgba(red, green, blue, alpha);

        if (ByteOrderCheck.bigEndian) {
            rgba = Integer.reverseBytes(rgba);
        }
        field_178999_b.put(index, rgba);
    }

    /*
     * Sets an opaque color at the given int index.
     */
    public void func_178972_a(int vertex, int red, int green, int blue) {
        int rgba = ModelCache.packRgba(red, green, blue, 255);

        if (ByteOrderCheck.bigEndian) {
            rgba = Integer.reverseBytes(rgba);
        }
        field_178999_b.put(vertex, rgba);
    }

    private void putColorAt(int rgb, int vertex) {
        // Forces alpha to 255 before any byte reversal.
        rgb |= 0xFF000000;
        if (ByteOrderCheck.bigEndian) {
            rgb = Integer.reverseBytes(rgb);
        }
        field_178999_b.put(func_78909_a(vertex), rgb);
    }

    /*
     * Writes texture coordinates for the current vertex.
     */
    public VertexBuilder func_187315_a(double u, double v) {
        if (!validFormat) {
            throw new UnsupportedOperationException();
        }

        int vertex = writeIndex;
        field_178999_b.put(vertex++, Float.floatToRawIntBits((float) u));
        field_178999_b.put(vertex++, Float.floatToRawIntBits((float) v));
        writeIndex = vertex;
        return this;
    }

    /*
     * Sets the color of the last four vertices from an ARGB int.
     */
    public void func_178968_d(int argb) {
        int vertex = 4;
        while (vertex > 0) {
            putColorRGBA(func_78909_a(vertex--), argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
        }
    }

    /*
     * Blends the color of the given vertex with (r, g, b); white when color
     * is disabled.
     */
    public void func_178978_a(float r, float g, float b, int vertex) {
        int position = func_78909_a(vertex);
        int color;

        if (colorDisabled) {
            // -1 sets every bit, so the result is opaque white in either byte order and needs no
            // reversal.
            color = -1;
        } else {
            color = ModelCache.blendColor(field_178999_b.get(position), r, g, b);
        }
        field_178999_b.put(position, color);
    }

    /*
     * Passes the quad count, the vertex size in bytes and the offset
     * position to ModelCache.
     */
    public void func_181674_a(float x, float y, float z) {
        // vertexCount >>> 2 is the number of whole quads, and vertexSize << vertexShift is the
        // vertex size in bytes.
        ModelCache.sortQuads(field_178999_b, vertexCount >>> 2, vertexSize << vertexShift,
                x + offsetX, y + offsetY, z + offsetZ);
    }

    /*
     * Writes the position plus the current offset.
     */
    public VertexBuilder func_181662_b(double x, double y, double z) {
        x += offsetX;
        y += offsetY;
        z += offsetZ;
        if (!validFormat) {
            throw new UnsupportedOperationException();
        }

        int vertex = writeIndex;
        field_178999_b.put(vertex++, Float.floatToRawIntBits((float) x));
        field_178999_b.put(vertex++, Float.floatToRawIntBits((float) y));
        field_178999_b.put(vertex++, Float.floatToRawIntBits((float) z));
        writeIndex = vertex;
        return this;
    }

    /*
     * Sets the offset added to written positions.
     */
    public void func_178969_c(double x, double y, double z) {
        offsetX = x;
        offsetY = y;
        offsetZ = z;
    }

    /*
     * Resets this builder for writing.
     */
    public void func_178965_a() {
        vertexCount = 0;
        writeIndex = 0;
    }

    /*
     * Writes lightmap coordinates for the current vertex.
     */
    public VertexBuilder func_187314_a(int skyLight, int blockLight) {
        if (!validFormat) {
            throw new UnsupportedOperationException();
        }
        // skyLight goes in the high 16 bits, and its bits above 16 are shifted out. blockLight is
        // masked to the low 16 bits.
        field_178999_b.put(writeIndex++, (skyLight << 16) | (blockLight & 0xFFFF));
        return this;
    }

    /*
     * Returns number of vertices written in the buffer.
     */
    public int func_178989_h() {
        return vertexCount;
    }

    /*
     * Returns the draw mode.
     */
    public int func_178979_i() {
        return drawMode;
    }

    public VertexBuilder func_181666_a(float r, float g, float b, float a) {
        // Each component is scaled from 0..1 and truncated. For example, 0.5 gives 127.
        return func_181669_b((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    /*
     * Writes the normal packed into one int, one signed byte per axis.
     */
    public VertexBuilder func_181663_c(float x, float y, float z) {
        if (!validFormat) {
            throw new UnsupportedOperationException();
        }
        field_178999_b.put(writeIndex++, packNormal(x, y, z));
        return this;
    }

    /*
     * Sets the packed normal on the last four vertices.
     */
    public void func_178975_e(float x, float y, float z) {
        if (!validFormat) {
            throw new UnsupportedOperationException();
        }

        int normal = packNormal(x, y, z);
        // The normal offset is given in bytes and converted to ints. Each of the last four
        // vertices is reached by stepping back vertexSize ints.
        int vertex = writeIndex + (vertexFormat.func_177342_c() >>> 2);
        int n = -4;

        while (n < 0) {
            field_178999_b.put(vertex + (n++ * vertexSize), normal);
        }
    }

    /*
     * Sets state of the builder, allowing to add vertex elements.
     */
    public void func_181668_a(int drawMode, VertexFormat vertexFormat) {
        if (field_179010_r) {
            throw new IllegalStateException("Already building!");
        }

        func_178965_a();
        colorDisabled = false;
        // Resets position and limit, which func_178977_d left at the end of the written data.
        byteBuffer.clear();
        field_179010_r = true;
        this.drawMode = (byte) drawMode;
        setFormat(vertexFormat);
    }

    /*
     * Switches to the given format; a negative layout size marks an
     * unsupported format.
     */
    private void setFormat(VertexFormat format) {
        // For the same format instance the derived size and shift are kept unchanged.
        if (vertexFormat == format) {
            return;
        }

        vertexFormat = format;
        // A non-negative layout is the vertex size in ints, so 7 gives 28 bytes per vertex. For a
        // negative layout its magnitude is used with vertexShift 0.
        int layout = ModelCache.getVertexSize(format);
        validFormat = layout >= 0;
        vertexSize = Math.abs(layout);
        vertexShift = (byte) (validFormat ? 2 : 0);
    }

    /*
     * Appends whole vertices from the given buffer.
     */
    public void putBulkData(ByteBuffer bulkData) {
        int remaining;
        if ((remaining = bulkData.remaining()) == 0) {
            return;
        }

        // The input must hold whole vertices, measured in bytes.
        if (!checksDisabled && remaining % (vertexSize << vertexShift) != 0) {
            throw new AssertionError();
        }

        ensureCapacity(remaining + (vertexSize << vertexShift));
        byteBuffer.position(writeIndex << vertexShift);
        byteBuffer.put(bulkData);
        // Leaves the position at 0, as func_178977_d and ensureCapacity do.
        byteBuffer.position(0);
        // Converts bytes into writeIndex units.
        writeIndex += remaining >>> vertexShift;
        vertexCount = writeIndex / vertexSize;
    }

    /*
     * Finishes building and limits the buffer to the written vertices.
     */
    public void func_178977_d() {
        if (!field_179010_r) {
            throw new IllegalStateException("Not building!");
        }

        field_179010_r = false;
        byteBuffer.position(0);
        // The limit covers only finished vertices, so elements written for an unfinished vertex
        // are excluded.
        byteBuffer.limit((vertexCount * vertexSize) << vertexShift);
    }

    private static int packNormal(float x, float y, float z) {
        // Each axis is scaled by 127 and keeps its low 8 bits in two's complement, for example
        // -1.0 gives 0x81. Inputs outside -1..1 are not clamped, and the top byte is always 0.
        return (((int) (x * 127.0F) & 255)) | (((int) (y * 127.0F) & 255) << 8)
                | (((int) (z * 127.0F) & 255) << 16);
    }

    private void ensureCapacity(int vertexBytes) {
        int available = (writeIndex << vertexShift) + vertexBytes;
        int currentCapacity = byteBuffer.capacity();
        ByteBuffer resized;

        if (available <= currentCapacity) {
            return;
        }

        // Grows to the larger of the needed size and double the capacity, with the doubling capped
        // at 2 MiB extra. For example, 1 MiB grows to 2 MiB and 8 MiB grows to 10 MiB.
        resized = BufferUtils.createByteBuffer(Math.max(available, Math.min(currentCapacity << 1,
                currentCapacity + (2 << 20))));

        byteBuffer.position(0);
        // Only the bytes already written are copied.
        byteBuffer.limit(writeIndex << vertexShift);
        resized.put(byteBuffer);
        resized.position(0);
        byteBuffer = resized;
        // The int view must be recreated, because the old one still views the old buffer.
        field_178999_b = resized.asIntBuffer();
    }

    /*
     * Returns ByteBuffer allocated by this builder.
     */
    public ByteBuffer func_178966_f() {
        return byteBuffer;
    }

    /*
     * Initializes buffers, preparing them for writing.
     */
    public VertexBuilder(int maxExpandBytes) {
        // The argument counts ints. Values below 131064 get 8 extra ints, and the buffer holds
        // four times that many bytes.
        if (maxExpandBytes < 131064) {
            maxExpandBytes += 8;
        }

        byteBuffer = BufferUtils.createByteBuffer(maxExpandBytes << 2);
        field_178999_b = byteBuffer.asIntBuffer();
    }
}
