/*
 * Static wrappers that record ARB framebuffer-object calls into the current render state's glCaps
 * GlState through GameBridge, rather than calling OpenGL themselves. Calls with no result either
 * pass their int arguments to GameBridge.call, or write them into the buffer from beginCall and
 * end with GlState.closeSegment. Calls that return a framebuffer, renderbuffer or status value
 * reserve a segment and submit the state. They then take the Integer that awaitResult returns for
 * that submission.
 */
package miteren.client.lwjgl.hook.opengl;

import miteren.ExcludeAnnotation;
import miteren.GameBridge;
import miteren.GlEnum;
import miteren.GlState;

import java.nio.ByteBuffer;

@ExcludeAnnotation
public class FcARBFramebufferObject
{
	public static void glFramebufferRenderbuffer(final int target, final int attachment, final int renderbuffertarget, final int renderbuffer) {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.call(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_RENDERBUFFER, target, attachment, renderbuffertarget, renderbuffer);
	}

	public static void glFramebufferTexture2D(final int target, final int attachment, final int textarget, final int texture, final int level) {
		final GlState state = GameBridge.currentState().glCaps;
		// 20 bytes are five 4-byte ints, written below in parameter order; closeSegment must
		// follow the last put so the call is ended.
		final ByteBuffer b = GameBridge.beginCall(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_TEXTURE_2D, 20);

		b.putInt(target);
		b.putInt(attachment);
		b.putInt(textarget);
		b.putInt(texture);
		b.putInt(level);

		// Nothing is awaited here, because this call has no result; the segment is ended and the
		// method returns at once.
		GlState.closeSegment(state);
	}

	public static int glGenFramebuffers() {
		final GlState state = GameBridge.currentState().glCaps;
		// The 4 reserved bytes are left unwritten; the generated framebuffer name is the Integer
		// that awaitResult gives for this submission.
		GameBridge.beginCall(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_GEN_FRAMEBUFFERS, 4);

		return (Integer)GameBridge.awaitResult(GameBridge.submit(state));
	}

	/**
	 * Only a single name is passed per call, as one int, unlike the array forms of the GL entry
	 * point.
	 */
	public static void glDeleteFramebuffers(final int framebuffer) {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.call(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_DELETE_FRAMEBUFFERS, framebuffer);
	}

	public static void glBindFramebuffer(final int target, final int framebuffer) {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.call(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_BIND_FRAMEBUFFER, target, framebuffer);
	}

	public static void glDeleteRenderbuffers(final int renderbuffer) {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.call(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_DELETE_RENDERBUFFERS, renderbuffer);
	}

	public static void glRenderbufferStorage(final int target, final int internalformat, final int width, final int height) {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.call(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_RENDERBUFFER_STORAGE, target, internalformat, width, height);
	}

	public static int glCheckFramebufferStatus(final int target) {
		final GlState state = GameBridge.currentState().glCaps;
		// Reserves 8 bytes but writes only target; the Integer result is returned.
		GameBridge.beginCall(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_CHECK_FRAMEBUFFER_STATUS, 8).putInt(target);

		// Submitting replaces closeSegment for calls with a result; the status comes back boxed
		// and is unboxed by the cast.
		return (Integer)GameBridge.awaitResult(GameBridge.submit(state));
	}

	public static int glGenRenderbuffers() {
		final GlState state = GameBridge.currentState().glCaps;
		// The same shape as glGenFramebuffers: an unwritten 4-byte segment, then the renderbuffer
		// name from awaitResult.
		GameBridge.beginCall(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_GEN_RENDERBUFFERS, 4);

		return (Integer)GameBridge.awaitResult(GameBridge.submit(state));
	}

	public static void glBindRenderbuffer(final int target, final int renderbuffer) {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.call(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_BIND_RENDERBUFFER, target, renderbuffer);
	}
}
