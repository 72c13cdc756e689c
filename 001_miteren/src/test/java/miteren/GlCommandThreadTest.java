package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import miteren.client.lwjgl.hook.opengl.FcGL20;
import miteren.client.lwjgl.hook.opengl.FcGL30;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * J11: commands queued by other threads run on the GL loop thread and their answers come back;
 * and the stream rules (framing, buffer change, result ids, errors).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GlCommandThreadTest {

	/**
	 * Written by main on the InvokeThread and read only after that thread has been joined, so the
	 * test sees the final value.
	 */
	static String answer;

	/**
	 * Entry point handed to GlHelper.invokeMain. Any Throwable is caught so the test can read the
	 * failure as text instead of losing it with the thread.
	 */
	public static void main(String[] args) {
		// the game's main, on the InvokeThread: a GL20 call goes through the hook and the GL thread
		try {
			answer = "program " + FcGL20.glCreateProgram();
		} catch (Throwable t) {
			StringBuilder frames = new StringBuilder(t.toString());
			// Only class and method names are appended, so the substring checked below does not
			// depend on line numbers.
			for (StackTraceElement e : t.getStackTrace())
				frames.append(' ').append(e.getClassName()).append('.').append(e.getMethodName());
			answer = frames.toString();
		}
	}

	@Test
	@Order(2) // the GL loop, once started, serves every stream made after it
	void commandsFromTheGameThreadRunOnTheGlLoop() throws Throwable {
		// GameBootstrap's client path: main on an InvokeThread, the launch thread becomes the GL thread
		GlHelper.invokeMain(MethodHandles.lookup().findStatic(GlCommandThreadTest.class, "main",
			MethodType.methodType(void.class, String[].class)), new String[0]);
		// The loop thread is a daemon, so a loop that never returns does not keep the JVM alive
		// after the tests end.
		Thread gl = new Thread(GlCommandThread::commandLoop);
		gl.setDaemon(true);
		gl.start();
		// The wait is bounded, so a stuck GL loop fails the assertion below instead of hanging the
		// run.
		InvokeThread.current.join(10000);
		assertFalse(InvokeThread.current.isAlive());
		// no GL here: the answer is what GL20 raised on the GL thread, thrown again in the caller
		assertNotNull(answer);
		// These two adjacent frames show the GL20 call ran inside processCommand under
		// commandLoop, on the GL thread, and its error was thrown again in the caller.
		assertTrue(answer.contains("miteren.GameBridge.processCommand miteren.GlCommandThread.commandLoop"), answer);
		assertEquals("GL thread", gl.getName());

		// a command in the queue of another thread's own stream is served too, and refused commands
		// (inside glBegin..glEnd) never reach the queue
		RenderState3 state = GameBridge.currentState();
		// The test thread gets its own state, separate from the game thread's context, and the
		// loop still serves it.
		assertNotSame(InvokeThread.current.context, state);
		// A beginMode other than -1 refuses the call, so the published position must stay where it
		// was.
		state.beginMode = 4;
		long before = state.glCaps.absolutePosition;
		FcGL30.glBindVertexArray(3);
		assertEquals(before, state.glCaps.absolutePosition);
		state.beginMode = -1;
		// This call waits for a result. With no GL it fails on the GL thread and is rethrown here.
		// Afterwards everything published has been consumed, so totalBytes has caught up.
		assertThrows(Throwable.class, FcGL30::glGenFramebuffers);
		assertEquals(state.glCaps.absolutePosition, state.glCaps.totalBytes);
	}

	/** Reads the published frames of a stream as the GL thread does, without running them. */
	static List<Integer> frames(GlState state) {
		// This uses the same bookkeeping as the GL thread: totalBytes counts consumed bytes and
		// absolutePosition counts published bytes.
		List<Integer> ops = new ArrayList<>();
		while (state.totalBytes < state.absolutePosition) {
			ByteBuffer buffer = (ByteBuffer) state.queuedBuffers.peek();
			int length = buffer.getInt(state.readPosition);
			// A zero length marks the unused tail of a full buffer. Reading moves on to offset 0
			// of the next queued buffer.
			if (length == 0) {
				state.queuedBuffers.poll();
				state.readPosition = 0;
				continue;
			}
			ops.add(buffer.getInt(state.readPosition + 4));
			// The length covers the 8-byte header too. For example, USE_PROGRAM with a 4-byte
			// payload advances by 12.
			state.readPosition += length;
			state.totalBytes += length;
		}
		return ops;
	}

	/**
	 * This runs before the GL loop is started, because that loop would consume the frames this
	 * test reads by hand.
	 */
	@Test
	@Order(1)
	void streamRules() throws Exception {
		// Constructing a GlState registers it in GlCommandThread.states. An empty stream gives
		// processCommand false.
		GlState state = new GlState();
		assertTrue(java.util.Arrays.asList(GlCommandThread.states).contains(state));
		assertFalse(GameBridge.processCommand(state));

		// frames are [length][op][payload]; nothing is published before the frame is closed
		ByteBuffer b = GameBridge.beginCall(state, GlEnum.GL20_USE_PROGRAM, 4);
		b.putInt(7);
		assertEquals(0, state.absolutePosition);
		GlState.closeSegment(state);
		// 4 length + 4 op + 4 payload = 12, published only by closeSegment.
		assertEquals(12, state.absolutePosition);
		GameBridge.sendFlag(state, GlEnum.MOUSE_SET_GRABBED, true);
		// A flag frame is the 8-byte header plus one byte.
		assertEquals(12 + 9, state.absolutePosition);

		// a full buffer ends with a zero length and the stream goes on in the next one; a command
		// larger than a buffer gets one of its own
		int big = GameBridge.BUFFER_SIZE - 40;
		// The earlier frames took 21 bytes, so this frame ends at 21 + 8 + big = BUFFER_SIZE - 11.
		// That fills the first buffer.
		GameBridge.beginCall(state, GlEnum.GL20_SHADER_SOURCE, big).position(8 + big + 21);
		GlState.closeSegment(state);
		assertEquals(1, state.queuedBuffers.size());
		// A payload of twice BUFFER_SIZE cannot fit in any normal buffer and gets a buffer of its
		// own. The next command then starts a third buffer.
		GameBridge.beginCall(state, GlEnum.GL20_SHADER_SOURCE, GameBridge.BUFFER_SIZE * 2);
		// The position is set by hand to stand for the payload having been written.
		state.buffer.position(8 + GameBridge.BUFFER_SIZE * 2);
		GlState.closeSegment(state);
		assertEquals(2, state.queuedBuffers.size());
		GameBridge.call(state, GlEnum.GL30_BIND_FRAMEBUFFER, 1, 2);
		assertEquals(3, state.queuedBuffers.size());
		// Order is kept across buffer changes.
		assertEquals(java.util.Arrays.asList(GlEnum.GL20_USE_PROGRAM, GlEnum.MOUSE_SET_GRABBED, GlEnum.GL20_SHADER_SOURCE,
			GlEnum.GL20_SHADER_SOURCE, GlEnum.GL30_BIND_FRAMEBUFFER), frames(state));
		assertEquals(state.absolutePosition, state.totalBytes);

		// an awaited command ends with its result id; a failure completes its future, an unknown
		// command fails without stopping the stream
		GlState other = new GlState();
		// Op 9999 is not a known command. It fails, but processCommand still returns true and the
		// next frame is served.
		GameBridge.call(other, 9999);
		GameBridge.beginCall(other, GlEnum.GL20_CREATE_PROGRAM, 4);
		Future future = GameBridge.submit(other);
		assertTrue(GameBridge.processCommand(other));
		assertTrue(GameBridge.processCommand(other));
		// False once the stream is drained.
		assertFalse(GameBridge.processCommand(other));
		assertTrue(((CompletableFuture) future).isCompletedExceptionally());
		assertThrows(Throwable.class, () -> GameBridge.awaitResult(future));

		// handles for objects passed by id
		assertEquals(0, GameBridge.handleOf(null));
		Object cursor = new Object();
		// handleOf stores the object in GlState.handles under its id. Removing it here keeps the
		// map from holding on to the test object.
		assertSame(cursor, GlState.handles.remove(GameBridge.handleOf(cursor)));
		// toFixed rounds 2.5 up to 3 and saturates at the int range instead of wrapping.
		assertEquals(3, GameBridge.toFixed(2.5));
		assertEquals(Integer.MAX_VALUE, GameBridge.toFixed(1e12));
		assertEquals(Integer.MIN_VALUE, GameBridge.toFixed(-1e12));
	}
}
