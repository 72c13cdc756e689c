/*
 * Records GL, display and mouse calls as commands in per-thread byte streams and replays them on
 * the GL thread. A writer calls beginCall, puts the payload, and then either closes the command
 * (call, sendFlag, recordCommand4f) or, when it needs the result, appends an id with submit and
 * blocks in awaitResult. processCommand reads a stream in order, moving to the next buffer at a
 * zero length and recycling standard-size buffers. execute decodes each payload and makes the
 * LWJGL call. Futures and handed-in objects share one id counter and sit in GlState.handles until
 * the GL side removes them.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.ARBFramebufferObject;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.PixelFormat;
import org.lwjgl.util.glu.GLU;

/**
 * The hooks' side of the GL command streams. Any thread writes commands into its own GlState
 * ([int length][int op][payload][int result id, when awaited]); the GL thread
 * (GlCommandThread.commandLoop) reads them in order with processCommand, runs the LWJGL calls and
 * completes the awaited futures. Carries ExcludeAnnotation, so its LWJGL calls reach the originals.
 */
@ExcludeAnnotation
public class GameBridge {

	/** Size of a command buffer; a larger command gets a buffer of its own. */
	static final int BUFFER_SIZE = 1 << 20;

	// ---- the calling thread's state

	public static RenderState3 currentState() {
		Thread thread = Thread.currentThread();
		// A thread of type InvokeThread carries its own context, which takes precedence over
		// RenderState3.currentState.
		if (thread instanceof InvokeThread)
			return ((InvokeThread) thread).context;
		return (RenderState3) RenderState3.currentState.get();
	}

	public static GlContextInfo getContextInfo() {
		return RenderState3.contextInfo;
	}

	public static void setContextInfo(GlContextInfo info) {
		RenderState3.contextInfo = info;
	}

	// ---- writing commands

	public static ByteBuffer allocateBuffer() {
		// Standard-size buffers freed by processCommand come back through spareBuffers. A new
		// buffer is direct and in native byte order, and the GL side reads it with that same
		// order.
		ByteBuffer buffer = (ByteBuffer) GlState.spareBuffers.poll();
		return buffer != null ? buffer : ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.nativeOrder());
	}

	/**
	 * Starts a command of size payload bytes and returns the buffer at the payload. Four bytes stay
	 * free behind every command: a full buffer is closed with a zero length there, and the stream
	 * goes on in a new one (blocking while 16 buffers wait for the GL thread).
	 */
	public static ByteBuffer beginCall(GlState state, int op, int size) {
		ByteBuffer buffer = state.buffer;
		// Room is needed for the 8-byte header (length, op), the payload and the 4 bytes kept free
		// behind it. For example, a call with three int arguments has size 12 and needs 24 bytes;
		// with 20 bytes remaining it moves to a new buffer.
		if (buffer.remaining() < 8 + size + 4) {
			// The zero length at the start of the unused tail tells processCommand to continue in
			// the next queued buffer.
			buffer.putInt(state.segmentStart, 0);
			// baseOffset adds up the bytes of earlier buffers of this stream, so stream offsets
			// keep growing across buffers.
			state.baseOffset += state.segmentStart;
			// A command bigger than BUFFER_SIZE gets a direct buffer of exactly its size.
			// processCommand does not return such buffers to spareBuffers, because their capacity
			// differs.
			buffer = 8 + size + 4 > BUFFER_SIZE
				? ByteBuffer.allocateDirect(8 + size + 4).order(ByteOrder.nativeOrder()) : allocateBuffer();
			state.buffer = buffer;
			state.segmentStart = 0;
			try {
				// The new buffer is queued before any command is written to it. The reader only
				// moves on to it after reading the zero length in the old one.
				state.queuedBuffers.put(buffer);
			} catch (InterruptedException e) {
				// An interrupt while waiting for room in the queue becomes an unchecked
				// IllegalStateException.
				throw new IllegalStateException(e);
			}
		}
		// The length slot starts as 0. processCommand reads a zero length as the end of a buffer,
		// so the slot must hold the real length before the command is published.
		buffer.putInt(0);
		buffer.putInt(op);
		// The buffer is left at the payload, so the caller puts its arguments next and then closes
		// the command.
		return buffer;
	}

	/** Ends a command that awaits a result: its id goes last, its future is returned. */
	public static Future submit(GlState state) {
		// Futures and handleOf objects draw ids from the same counter, so an id names one entry of
		// handles at a time.
		int id = GlState.idCounter.incrementAndGet();
		CompletableFuture future = new CompletableFuture();
		GlState.handles.put(id, future);
		// The id is the last int of the command, and processCommand reads it at limit minus 4. An
		// awaited command's size must therefore count these 4 bytes; in DoubleConverter.fetch,
		// pname plus id make 8.
		state.buffer.putInt(id);
		// Once closed, the command can run on the GL thread at any moment, which may complete the
		// future before it is returned here.
		GlState.closeSegment(state);
		return future;
	}

	/** The result, or the GL side's exception unchecked. The GL thread serves the streams meanwhile. */
	public static Object awaitResult(Future future) {
		// On the GL thread no one else would run the commands, so it runs them itself, one from
		// each stream per round, until its own future is done. Other threads simply block in get.
		while (Thread.currentThread() == GlCommandThread.glThread && !future.isDone())
			for (GlState state : GlCommandThread.states)
				processCommand(state);
		try {
			return future.get();
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void call(GlState state, int op, int... args) {
		// Each int argument takes 4 bytes, so size is args.length times 4. With no arguments only
		// the 8-byte header is written.
		ByteBuffer buffer = beginCall(state, op, args.length << 2);
		for (int arg : args)
			buffer.putInt(arg);
		GlState.closeSegment(state);
	}

	public static void sendFlag(GlState state, int op, boolean flag) {
		// A flag is one byte, 1 or 0, which execute reads with in.get() != 0.
		beginCall(state, op, 1).put((byte) (flag ? 1 : 0));
		GlState.closeSegment(state);
	}

	public static void recordCommand4f(GlState state, int op, float a, float b, float c, float d) {
		// Four floats make a 16-byte payload.
		beginCall(state, op, 16).putFloat(a).putFloat(b).putFloat(c).putFloat(d);
		GlState.closeSegment(state);
	}

	/** An id under which the GL thread finds the object (0 for null). */
	public static int handleOf(Object object) {
		if (object == null)
			return 0;
		// execute removes the object from handles when it reads the id (MOUSE_SET_NATIVE_CURSOR),
		// so each id serves one command.
		int id = GlState.idCounter.incrementAndGet();
		GlState.handles.put(id, object);
		return id;
	}

	// ---- the cached state

	public static void reportError(RenderState3 state, int code, String format, Object... args) {
		// The message is only logged under the LWJGL category; state is not read.
		CodeUtil.log(Category.LWJGL, "GL error %d: %s", code, String.format(format, args));
	}

	/** A fresh context has no vertex array and no array buffer bound. */
	public static void restoreState(RenderState3 state) {
		state.boundVao = 0;
		state.arrayBufferBinding = 0;
	}

	/** Client array pointers are kept by the GL thread as they are set, so none waits here. */
	public static void syncState(RenderState3 state, boolean force) {
	}

	public static int maxTextureUnit(RenderState3 state) {
		// Scans down from the last slot. The result is the highest unit whose state has been made,
		// or -1 when none has.
		int unit = state.lights.length - 1;
		while (unit >= 0 && state.lights[unit] == null)
			unit--;
		return unit;
	}

	public static RenderState textureUnitState(RenderState3 state, int unit) {
		// This may be null for a unit that getMatrixHolder has not made yet.
		return state.lights[unit];
	}

	/** The state of a texture unit, made on first use. */
	public static RenderState getMatrixHolder(RenderState3 state, int unit) {
		RenderState holder = state.lights[unit];
		// The holder is made lazily and kept in the slot, so later calls return the same object.
		return holder != null ? holder : (state.lights[unit] = new RenderState());
	}

	/** The state of a texture unit given as GL_TEXTUREi, made on first use. */
	public static RenderState textureUnit(RenderState3 state, int texture) {
		// texture is an enum value such as GL_TEXTURE0 + 3, which maps to slot 3.
		return getMatrixHolder(state, texture - GL13.GL_TEXTURE0);
	}

	/** The active unit; in GL_TEXTURE matrix mode the current stack follows it. */
	public static void activeTexture(RenderState3 state, int texture) {
		// For example, GL_TEXTURE0 + 2 makes unit 2 active.
		state.activeTextureUnit = (byte) (texture - GL13.GL_TEXTURE0);
		// A current stack that is neither the modelview nor the projection matrix means texture
		// matrix mode. In that mode the stack must follow the new unit's buffer, made on first
		// use.
		if (state.modelViewStack != state.modelViewMatrix && state.modelViewStack != state.projectionMatrix)
			state.modelViewStack = getMatrixHolder(state, state.activeTextureUnit).buffer;
	}

	public static void clientActiveTexture(RenderState3 state, int texture) {
		// This is the client-side active unit, kept apart from the server-side activeTextureUnit.
		state.activeTexture = texture - GL13.GL_TEXTURE0;
	}

	/** What a recording state noted for a texture unit, made on first use. */
	public static ConfigState.Unit unitState(ConfigState state, int unit) {
		ConfigState.Unit record = state.units[unit];
		// Follows the same lazy pattern as getMatrixHolder, on the recording state's units.
		return record != null ? record : (state.units[unit] = new ConfigState.Unit());
	}

	/** A value read as an integer: rounded, held to the int range. */
	public static int toFixed(double value) {
		// Math.round gives a long, so out-of-range values are clamped instead of wrapped. For
		// example, 2.5 gives 3, -2.5 gives -2, 1e10 gives Integer.MAX_VALUE and NaN gives 0.
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(value)));
	}

	// ---- the GL thread

	/** Runs the next command of the stream, if one is published; false when there was none. */
	public static boolean processCommand(GlState state) {
		// Only bytes below absolutePosition are read, and totalBytes counts those already run, so
		// equal values mean nothing new.
		if (state.totalBytes >= state.absolutePosition)
			return false;
		// The head of queuedBuffers is the buffer being read; beginCall queues each buffer before
		// writing into it.
		ByteBuffer buffer = (ByteBuffer) state.queuedBuffers.peek();
		int length = buffer.getInt(state.readPosition);
		if (length == 0) {
			// the writer went on in the next buffer
			state.queuedBuffers.poll();
			// Only standard-size buffers are recycled; an oversized one is dropped.
			if (buffer.capacity() == BUFFER_SIZE) {
				// clear resets position and limit, so beginCall can write from the start again.
				buffer.clear();
				GlState.spareBuffers.offer(buffer);
			}
			buffer = (ByteBuffer) state.queuedBuffers.peek();
			// The next buffer's first command starts at 0, matching beginCall resetting
			// segmentStart.
			state.readPosition = 0;
			length = buffer.getInt(0);
		}
		int start = state.readPosition;
		// A duplicate leaves the shared buffer's position untouched. ByteBuffer.duplicate resets
		// the order to big-endian, so the writer's order is set again.
		ByteBuffer in = buffer.duplicate().order(buffer.order());
		// The view ends at this command and starts after its 8-byte header, so execute sees only
		// the payload.
		in.limit(start + length).position(start + 8);
		// Both counters advance before the command runs, so a failing command is still skipped and
		// the stream goes on.
		state.readPosition = start + length;
		state.totalBytes += length;
		int op = buffer.getInt(start + 4);

		// For an awaited command the last int is its result id. Removing the future from handles
		// keeps the map from growing.
		CompletableFuture future = awaited(op) ? (CompletableFuture) GlState.handles.remove(in.getInt(in.limit() - 4)) : null;
		try {
			Object result = execute(op, in);
			if (future != null)
				future.complete(result);
		} catch (Throwable t) {
			if (future != null)
				future.completeExceptionally(t);
			else
				CodeUtil.logError(GlCommandThread.logger, "GL command " + op + " failed.", t);
		}
		return true;
	}

	/**
	 * These ops are sent with submit and end with a result id. The list must match the senders, or
	 * processCommand would treat a payload int as an id.
	 */
	static boolean awaited(int op) {
		switch (op) {
		case GlEnum.DISPLAY_CREATE: case GlEnum.DISPLAY_SET_DISPLAY_MODE: case GlEnum.DISPLAY_GET_AVAILABLE_DISPLAY_MODES:
		case GlEnum.DISPLAY_SET_ICON: case GlEnum.DISPLAY_UPDATE_FRAMESTATE:
		case GlEnum.GL11_GET_BOOLEAN: case GlEnum.GL11_GET_FLOAT: case GlEnum.GL11_GET_FLOAT_ARRAY: case GlEnum.GL11_GET_INTEGER_ARRAY:
		case GlEnum.GL11_GET_DOUBLE: case GlEnum.GL11_GET_DOUBLE_ARRAY:
		case GlEnum.GL20_CREATE_PROGRAM: case GlEnum.GL20_CREATE_SHADER: case GlEnum.GL20_GET_PROGRAM_I: case GlEnum.GL20_GET_SHADER_I:
		case GlEnum.GL20_GET_SHADER_INFO_LOG: case GlEnum.GL20_GET_PROGRAM_INFO_LOG:
		case GlEnum.GL20_GET_UNIFORM_LOCATION: case GlEnum.GL20_GET_ATTRIB_LOCATION:
		case GlEnum.GL30_GEN_FRAMEBUFFERS: case GlEnum.GL30_GEN_RENDERBUFFERS: case GlEnum.GL30_CHECK_FRAMEBUFFER_STATUS:
		case GlEnum.GL30_GEN_VERTEX_ARRAYS:
		case GlEnum.ARB_FRAMEBUFFER_OBJECT_GEN_FRAMEBUFFERS: case GlEnum.ARB_FRAMEBUFFER_OBJECT_GEN_RENDERBUFFERS:
		case GlEnum.ARB_FRAMEBUFFER_OBJECT_CHECK_FRAMEBUFFER_STATUS:
		case GlEnum.GLU_BUILD_2D_MIPMAPS: case GlEnum.MOUSE_SET_NATIVE_CURSOR:
			return true;
		default:
			return false;
		}
	}

	/** Decodes one command's payload (in) and runs it; the result of an awaited command is returned. */
	static Object execute(int op, ByteBuffer in) throws LWJGLException {
		switch (op) {
		case GlEnum.DISPLAY_CREATE: {
			// The payload is eight ints, then three one-byte flags for stereo, floating point and
			// sRGB, in that order.
			int[] format = new int[8];
			for (int k = 0; k < 8; k++)
				format[k] = in.getInt();
			boolean stereo = in.get() != 0, floatingPoint = in.get() != 0, srgb = in.get() != 0;
			Display.create(new PixelFormat(format[0], format[1], format[2], format[3], format[4], format[5], format[6], format[7], stereo, floatingPoint).withSRGB(srgb));
			GlContextInfo info = new GlContextInfo();
			// The new context info's frame state is filled at once from the created display.
			updateFrameState(info.state);
			return info;
		}
		case GlEnum.DISPLAY_SET_DISPLAY_MODE: {
			int width = in.getInt(), height = in.getInt(), bpp = in.getInt(), frequency = in.getInt();
			DisplayMode mode = null;
			// With the flag set, the exact mode is searched among the available ones and the last
			// match wins. Without the flag, or with no match, a mode of only width and height is
			// used.
			if (in.get() != 0)
				for (DisplayMode m : Display.getAvailableDisplayModes())
					if (m.getWidth() == width && m.getHeight() == height && m.getBitsPerPixel() == bpp && m.getFrequency() == frequency)
						mode = m;
			Display.setDisplayMode(mode != null ? mode : new DisplayMode(width, height));
			return null;
		}
		case GlEnum.DISPLAY_GET_AVAILABLE_DISPLAY_MODES:
			return Display.getAvailableDisplayModes();
		case GlEnum.DISPLAY_SET_ICON: {
			// The payload is a count, then each icon as a length and that many bytes, copied into
			// an LWJGL buffer of its own.
			ByteBuffer[] icons = new ByteBuffer[in.getInt()];
			for (int k = 0; k < icons.length; k++) {
				byte[] bytes = new byte[in.getInt()];
				in.get(bytes);
				icons[k] = (ByteBuffer) BufferUtils.createByteBuffer(bytes.length).put(bytes).flip();
			}
			return Display.setIcon(icons);
		}
		case GlEnum.DISPLAY_UPDATE:
			Display.update();
			return null;
		case GlEnum.DISPLAY_UPDATE_FRAMESTATE:
			// Refreshes the one shared RenderState2.DEFAULT, not any context info's own state.
			updateFrameState(RenderState2.DEFAULT);
			return null;
		case GlEnum.DISPLAY_PROCESS_MESSAGES:
			Display.processMessages();
			return null;
		case GlEnum.DISPLAY_DESTROY:
			Display.destroy();
			return null;
		case GlEnum.DISPLAY_SET_FULLSCREEN:
			Display.setFullscreen(in.get() != 0);
			return null;
		case GlEnum.DISPLAY_SET_VSYNC_ENABLED:
			Display.setVSyncEnabled(in.get() != 0);
			return null;
		case GlEnum.DISPLAY_SET_RESIZABLE:
			Display.setResizable(in.get() != 0);
			return null;
		case GlEnum.DISPLAY_SYNC:
			Display.sync(in.getInt());
			return null;
		case GlEnum.DISPLAY_SET_TITLE:
			Display.setTitle(readChars(in));
			return null;

		case GlEnum.GL11_GET_BOOLEAN:
			return GL11.glGetBoolean(in.getInt());
		case GlEnum.GL11_GET_FLOAT:
			return GL11.glGetFloat(in.getInt());
		case GlEnum.GL11_GET_FLOAT_ARRAY: {
			int pname = in.getInt();
			// Reads into 16 floats and limits the result to the count sent after pname. The
			// trailing result id is left unread.
			FloatBuffer values = BufferUtils.createFloatBuffer(16);
			GL11.glGetFloat(pname, values);
			return values.limit(in.getInt());
		}
		case GlEnum.GL11_GET_DOUBLE:
			return GL11.glGetDouble(in.getInt());
		case GlEnum.GL11_GET_DOUBLE_ARRAY: {
			int pname = in.getInt();
			// Works like the float case. The count comes from DoubleBufferWriter.fetch, which caps
			// it at 16 to fit this buffer.
			DoubleBuffer values = BufferUtils.createDoubleBuffer(16);
			GL11.glGetDouble(pname, values);
			return values.limit(in.getInt());
		}
		case GlEnum.GL11_GET_INTEGER_ARRAY: {
			int pname = in.getInt();
			IntBuffer values = BufferUtils.createIntBuffer(16);
			GL11.glGetInteger(pname, values);
			return values.limit(in.getInt());
		}

		case GlEnum.GL13_ACTIVE_TEXTURE:
			GL13.glActiveTexture(in.getInt());
			return null;
		case GlEnum.GL13_CLIENT_ACTIVE_TEXTURE:
			GL13.glClientActiveTexture(in.getInt());
			return null;
		case GlEnum.GL13_MULTI_TEX_COORD_2F:
			GL13.glMultiTexCoord2f(in.getInt(), in.getFloat(), in.getFloat());
			return null;

		case GlEnum.GL14_BLEND_FUNC_SEPARATE:
			GL14.glBlendFuncSeparate(in.getInt(), in.getInt(), in.getInt(), in.getInt());
			return null;
		case GlEnum.GL14_BLEND_EQUATION:
			GL14.glBlendEquation(in.getInt());
			return null;
		case GlEnum.GL14_BLEND_COLOR:
			GL14.glBlendColor(in.getFloat(), in.getFloat(), in.getFloat(), in.getFloat());
			return null;
		case GlEnum.GL14_MULTI_DRAW_ARRAYS: {
			int mode = in.getInt(), count = in.getInt();
			// After mode and count come count first indices, then count vertex counts. The slice
			// is given the order again, because slice resets it to big-endian. For example, count
			// 2 gives ints [f0, f1] and second [c0, c1].
			IntBuffer ints = in.slice().order(in.order()).asIntBuffer();
			IntBuffer second = ints.duplicate();
			ints.limit(count);
			second.position(count).limit(count * 2);
			GL14.glMultiDrawArrays(mode, ints, second.slice());
			return null;
		}

		case GlEnum.GL20_USE_PROGRAM:
			GL20.glUseProgram(in.getInt());
			return null;
		case GlEnum.GL20_COMPILE_SHADER:
			GL20.glCompileShader(in.getInt());
			return null;
		case GlEnum.GL20_LINK_PROGRAM:
			GL20.glLinkProgram(in.getInt());
			return null;
		case GlEnum.GL20_DELETE_SHADER:
			GL20.glDeleteShader(in.getInt());
			return null;
		case GlEnum.GL20_DELETE_PROGRAM:
			GL20.glDeleteProgram(in.getInt());
			return null;
		case GlEnum.GL20_ATTACH_SHADER:
			GL20.glAttachShader(in.getInt(), in.getInt());
			return null;
		case GlEnum.GL20_DETACH_SHADER:
			GL20.glDetachShader(in.getInt(), in.getInt());
			return null;
		case GlEnum.GL20_UNIFORM_1_I:
			GL20.glUniform1i(in.getInt(), in.getInt());
			return null;
		case GlEnum.GL20_UNIFORM_1_F:
			GL20.glUniform1f(in.getInt(), in.getFloat());
			return null;
		case GlEnum.GL20_SHADER_SOURCE: {
			int shader = in.getInt(), length = in.getInt();
			// The source is the length bytes that follow the shader id and the length.
			GL20.glShaderSource(shader, (ByteBuffer) in.slice().limit(length));
			return null;
		}
		case GlEnum.GL20_CREATE_PROGRAM:
			return GL20.glCreateProgram();
		case GlEnum.GL20_CREATE_SHADER:
			return GL20.glCreateShader(in.getInt());
		case GlEnum.GL20_GET_PROGRAM_I:
			return GL20.glGetProgrami(in.getInt(), in.getInt());
		case GlEnum.GL20_GET_SHADER_I:
			return GL20.glGetShaderi(in.getInt(), in.getInt());
		case GlEnum.GL20_GET_SHADER_INFO_LOG:
			return GL20.glGetShaderInfoLog(in.getInt(), in.getInt());
		case GlEnum.GL20_GET_PROGRAM_INFO_LOG:
			return GL20.glGetProgramInfoLog(in.getInt(), in.getInt());
		case GlEnum.GL20_GET_UNIFORM_LOCATION: {
			int program = in.getInt();
			// readChars reads the name, sent as UTF-16 chars after the program id.
			return GL20.glGetUniformLocation(program, readChars(in));
		}
		case GlEnum.GL20_GET_ATTRIB_LOCATION: {
			int program = in.getInt();
			return GL20.glGetAttribLocation(program, readChars(in));
		}

		case GlEnum.GL30_GEN_FRAMEBUFFERS:
			return GL30.glGenFramebuffers();
		case GlEnum.GL30_GEN_RENDERBUFFERS:
			return GL30.glGenRenderbuffers();
		case GlEnum.GL30_CHECK_FRAMEBUFFER_STATUS:
			return GL30.glCheckFramebufferStatus(in.getInt());
		case GlEnum.GL30_GEN_VERTEX_ARRAYS: {
			// Makes as many names as the sent count and returns the whole IntBuffer.
			IntBuffer names = BufferUtils.createIntBuffer(in.getInt());
			GL30.glGenVertexArrays(names);
			return names;
		}
		case GlEnum.GL30_BIND_FRAMEBUFFER:
			GL30.glBindFramebuffer(in.getInt(), in.getInt());
			return null;
		case GlEnum.GL30_BIND_RENDERBUFFER:
			GL30.glBindRenderbuffer(in.getInt(), in.getInt());
			return null;
		case GlEnum.GL30_BIND_VERTEX_ARRAY:
			GL30.glBindVertexArray(in.getInt());
			return null;
		case GlEnum.GL30_DELETE_FRAMEBUFFERS:
			GL30.glDeleteFramebuffers(in.getInt());
			return null;
		case GlEnum.GL30_DELETE_RENDERBUFFERS:
			GL30.glDeleteRenderbuffers(in.getInt());
			return null;
		case GlEnum.GL30_DELETE_VERTEX_ARRAYS:
			GL30.glDeleteVertexArrays(in.getInt());
			return null;
		case GlEnum.GL30_RENDERBUFFER_STORAGE:
			GL30.glRenderbufferStorage(in.getInt(), in.getInt(), in.getInt(), in.getInt());
			return null;
		case GlEnum.GL30_FRAMEBUFFER_RENDERBUFFER:
			GL30.glFramebufferRenderbuffer(in.getInt(), in.getInt(), in.getInt(), in.getInt());
			return null;
		case GlEnum.GL30_FRAMEBUFFER_TEXTURE_2D:
			GL30.glFramebufferTexture2D(in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt());
			return null;

		case GlEnum.ARB_FRAMEBUFFER_OBJECT_GEN_FRAMEBUFFERS:
			return ARBFramebufferObject.glGenFramebuffers();
		case GlEnum.ARB_FRAMEBUFFER_OBJECT_GEN_RENDERBUFFERS:
			return ARBFramebufferObject.glGenRenderbuffers();
		case GlEnum.ARB_FRAMEBUFFER_OBJECT_CHECK_FRAMEBUFFER_STATUS:
			return ARBFramebufferObject.glCheckFramebufferStatus(in.getInt());
		case GlEnum.ARB_FRAMEBUFFER_OBJECT_BIND_FRAMEBUFFER:
			ARBFramebufferObject.glBindFramebuffer(in.getInt(), in.getInt());
			return null;
		case GlEnum.ARB_FRAMEBUFFER_OBJECT_BIND_RENDERBUFFER:
			ARBFramebufferObject.glBindRenderbuffer(in.getInt(), in.getInt());
			return null;
		case GlEnum.ARB_FRAMEBUFFER_OBJECT_DELETE_FRAMEBUFFERS:
			ARBFramebufferObject.glDeleteFramebuffers(in.getInt());
			return null;
		case GlEnum.ARB_FRAMEBUFFER_OBJECT_DELETE_RENDERBUFFERS:
			ARBFramebufferObject.glDeleteRenderbuffers(in.getInt());
			return null;
		case GlEnum.ARB_FRAMEBUFFER_OBJECT_RENDERBUFFER_STORAGE:
			ARBFramebufferObject.glRenderbufferStorage(in.getInt(), in.getInt(), in.getInt(), in.getInt());
			return null;
		case GlEnum.ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_RENDERBUFFER:
			ARBFramebufferObject.glFramebufferRenderbuffer(in.getInt(), in.getInt(), in.getInt(), in.getInt());
			return null;
		case GlEnum.ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_TEXTURE_2D:
			ARBFramebufferObject.glFramebufferTexture2D(in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt());
			return null;

		case GlEnum.GLU_BUILD_2D_MIPMAPS: {
			int target = in.getInt(), internalFormat = in.getInt(), width = in.getInt(), height = in.getInt();
			int format = in.getInt(), type = in.getInt(), size = in.getInt();
			// The pixel data is the size bytes after the seven ints, passed as a slice of the
			// command buffer.
			return GLU.gluBuild2DMipmaps(target, internalFormat, width, height, format, type, (ByteBuffer) in.slice().limit(size));
		}

		case GlEnum.MOUSE_SET_GRABBED:
			Mouse.setGrabbed(in.get() != 0);
			return null;
		case GlEnum.MOUSE_SET_CURSOR_POSITION:
			Mouse.setCursorPosition(in.getInt(), in.getInt());
			return null;
		case GlEnum.MOUSE_SET_NATIVE_CURSOR:
			// The cursor arrived through handleOf; removing it drops the reference held in
			// handles.
			return Mouse.setNativeCursor((Cursor) GlState.handles.remove(in.getInt()));
		default:
			// An unknown op lands in processCommand's catch, where it fails its future or is
			// logged.
			throw new IllegalArgumentException("unknown GL command " + op);
		}
	}

	/** A count, then that many UTF-16 chars. */
	static String readChars(ByteBuffer in) {
		// Chars are read two bytes each in the buffer's byte order; a count of 0 gives an empty
		// string.
		char[] chars = new char[in.getInt()];
		for (int k = 0; k < chars.length; k++)
			chars[k] = in.getChar();
		return new String(chars);
	}

	/** The display status the hooks answer from (RenderState2.DEFAULT, shared by every context info). */
	static void updateFrameState(RenderState2 state) {
		state.width = Display.getWidth();
		state.height = Display.getHeight();
		state.active = Display.isActive();
		state.visible = Display.isVisible();
		// minimized is not read from the display; it is taken to be the opposite of visible.
		state.minimized = !state.visible;
	}
}
