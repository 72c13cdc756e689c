/*
 * Renders a length-prefixed run of step pairs in a byte array as a path string.
 */
package miteren;

public final class TypeSignature {
    public TypeSignature(byte[] data, int start) {
        this.bytes = data;
        this.offset = start;
    }

    public final String toString() {
        // The first byte is the step count; step i has its kind at offset + 2i + 1 and its
        // argument at offset + 2i + 2.
        byte length = this.bytes[this.offset];
        StringBuilder name = new StringBuilder(length << 1);

        for (int i = 0; i < length; ++i) {
            switch (this.bytes[this.offset + 2 * i + 1]) {
            case 0:
                name.append('[');
                break;
            case 1:
                name.append('.');
                break;
            case 2:
                name.append('*');
                break;
            case 3:
                // Bytes {2, 0, 0, 3, 5} from offset 0 give "[5;".
                name.append(this.bytes[this.offset + 2 * i + 2]).append(';');
                break;
            default:
                // Any other kind byte raises AssertionError.
                throw new AssertionError();
            }
        }

        return name.toString();
    }

    public final int offset;

    public final byte[] bytes;

}
