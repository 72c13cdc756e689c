package miteren.client.lwjgl.hook.opengl;

import miteren.ExcludeAnnotation;
import miteren.GameBridge;
import miteren.GlEnum;
import miteren.GlState;

import java.nio.ByteBuffer;

@ExcludeAnnotation
public class FcARBFramebufferObject
{
	public static void glFramebufferRenderbuffer(final int n, final int n2, final int n3, final int n4) {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.call(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_RENDERBUFFER, n, n2, n3, n4);
	}

	public static void glFramebufferTexture2D(final int n, final int n2, final int n3, final int n4, final int n5) {
		final GlState state = GameBridge.currentState().glCaps;
		// The 20-byte payload is five 4-byte ints, written in argument order; closeSegment then
		// ends the command.
		final ByteBuffer b = GameBridge.beginCall(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_TEXTURE_2D, 20);

		b.putInt(n);
		b.putInt(n2);
		b.putInt(n3);
		b.putInt(n4);
		b.putInt(n5);

		GlState.closeSegment(state);
	}

	public static int glGenFramebuffers() {
		final GlState state = GameBridge.currentState().glCaps;
		// Reserves 4 bytes and writes no argument; the new name is the command's result.
		GameBridge.beginCall(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_GEN_FRAMEBUFFERS, 4);

		return (Integer)GameBridge.awaitResult(GameBridge.submit(state));
	}

	public static void glDeleteFramebuffers(final int n) {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.call(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_DELETE_FRAMEBUFFERS, n);
	}

	public static void glBindFramebuffer(final int n, final int n2) {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.call(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_BIND_FRAMEBUFFER, n, n2);
	}

	public static void glDeleteRenderbuffers(final int n) {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.call(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_DELETE_RENDERBUFFERS, n);
	}

	public static void glRenderbufferStorage(final int n, final int n2, final int n3, final int n4) {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.call(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_RENDERBUFFER_STORAGE, n, n2, n3, n4);
	}

	public static int glCheckFramebufferStatus(final int n) {
		final GlState state = GameBridge.currentState().glCaps;
		// Reserves 8 bytes but writes only n; the Integer result is returned.
		GameBridge.beginCall(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_CHECK_FRAMEBUFFER_STATUS, 8).putInt(n);

		return (Integer)GameBridge.awaitResult(GameBridge.submit(state));
	}

	public static int glGenRenderbuffers() {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.beginCall(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_GEN_RENDERBUFFERS, 4);

		return (Integer)GameBridge.awaitResult(GameBridge.submit(state));
	}

	public static void glBindRenderbuffer(final int n, final int n2) {
		final GlState state = GameBridge.currentState().glCaps;
		GameBridge.call(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_BIND_RENDERBUFFER, n, n2);
	}
}
