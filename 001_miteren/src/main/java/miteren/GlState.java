package miteren;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GlState {
    public int version;
    public final BlockingQueue queuedBuffers;
    public ByteBuffer buffer;
    public int segmentStart;
    public long baseOffset;
    public long totalBytes;
    public volatile long absolutePosition;
    public boolean closed;
    public boolean dirty;
    // The GL thread's read position in the first buffer of queuedBuffers; totalBytes counts what it has read.
    public int readPosition;
    public static final AtomicInteger idCounter;
    public static final ArrayList allStates;
    public static final BlockingQueue spareBuffers = new ArrayBlockingQueue(64);
    public static final Map handles = new ConcurrentHashMap();

    static {
        idCounter = new AtomicInteger();
        allStates = new ArrayList();
    }

    public static void resetSegment(final GlState glState) {
        final int position = glState.buffer.position();
        // The segment length must already be stored at segmentStart; this only advances past it.
        assert glState.buffer.getInt(glState.segmentStart) == position - glState.segmentStart;
        glState.segmentStart = position;
        // absolutePosition is volatile so another thread sees each advance.
        glState.absolutePosition = glState.baseOffset + position;
        GlCommandThread.wake();
    }

    // Writes the segment length at its start before moving on
    public static final void closeSegment(final GlState glState) {
        final int position = glState.buffer.position();
        // A segment is at least 8 bytes. For example, segmentStart 100 and position 120 write 20
        // at offset 100.
        assert position >= glState.segmentStart + 8;
        glState.buffer.putInt(glState.segmentStart, position - glState.segmentStart);
        glState.segmentStart = position;
        glState.absolutePosition = glState.baseOffset + position;
        GlCommandThread.wake();
    }

    public GlState() {
        this.queuedBuffers = new ArrayBlockingQueue(16);
        this.buffer = GameBridge.allocateBuffer();
        // The first buffer is both the current one and queued in queuedBuffers, which holds at most
        // 16.
        this.queuedBuffers.add(this.buffer);
        GlCommandThread.register(this);
    }
}
