/*
 * Writes int values into a caller's IntBuffer at its current position using absolute puts, so the
 * position does not move. Each writer first checks the remaining space, throws
 * BufferOverflowException if it is too small, and returns null. fetch instead asks GL for an
 * integer array through a command stream and copies the reply into the buffer.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

// 处理 IntBuffer的数值处理器
final class IntBufferValueHandler extends PrimitiveBridge {

    public IntBufferValueHandler() {
    }

    public final Object empty() {
        return null;
    }

    /**
     * Needs one free element and writes value at position without advancing it.
     */
    public final Object wrap(int value, Object target) {
        IntBuffer buffer = (IntBuffer) target;
        IntBuffer holder = buffer;
        int a0 = value;
        if (1 > buffer.remaining()) {
            throw new BufferOverflowException();
        } else {
            holder.put(holder.position(), a0);
            return null;
        }
    }

    /**
     * Writes the four ints at position through position + 3, so remaining must be at least 4.
     */
    public final Object combine(int first, int second, int third, int fourth, Object target) {
        IntBuffer buffer = (IntBuffer) target;
        IntBuffer holder = buffer;
        int a3 = fourth;
        int a2 = third;
        int a1 = second;
        int a0 = first;
        if (4 > buffer.remaining()) {
            throw new BufferOverflowException();
        } else {
            int pos = holder.position();
            holder.put(pos, a0);
            holder.put(pos + 1, a1);
            holder.put(pos + 2, a2);
            holder.put(pos + 3, a3);
            return null;
        }
    }

    public final Object select(boolean flag, Object target) {
        IntBuffer buffer = (IntBuffer) target;
        IntBuffer holder = buffer;
        boolean a0 = flag;
        if (1 > buffer.remaining()) {
            throw new BufferOverflowException();
        } else {
            // true is stored as 1 and false as 0.
            holder.put(holder.position(), a0 ? 1 : 0);
            return null;
        }
    }

    @ExcludeAnnotation
    public final Object fetch(RenderState3 state, int param, Object target) {
        IntBuffer buffer = (IntBuffer) target;
        GlState commands;
        ByteBuffer command = GameBridge.beginCall(commands = state.glCaps, GlEnum.GL11_GET_INTEGER_ARRAY, 12);
        command.putInt(param);
        // Caps the request at 16 values: with 20 remaining it asks for 16, and with 3 remaining it
        // asks for 3.
        command.putInt(Math.min(buffer.remaining(), 16));
        int position = buffer.position();
        buffer.put((IntBuffer) GameBridge.awaitResult(GameBridge.submit(commands)));
        // The relative bulk put advanced position; resetting it matches the other writers, which
        // leave position where it was.
        buffer.position(position);
        return null;
    }

    public final Object fillArray(double[] matrix, int offset, Object target) {
        IntBuffer buffer = (IntBuffer) target;
        double[] source = matrix;
        int start = offset;
        IntBuffer holder = buffer;
        // Sixteen doubles, starting at offset in matrix, are each converted through
        // GameBridge.toFixed before being stored.
        int MATRIX_LEN = 16;
        if (MATRIX_LEN > buffer.remaining()) {
            throw new BufferOverflowException();
        } else {
            int pos = holder.position();

            for (int i = 0; i < MATRIX_LEN; ++i) {
                holder.put(pos + i, GameBridge.toFixed(source[start + i]));
            }

            return null;
        }
    }
}
