package miteren;

import java.nio.ByteBuffer;

@ExcludeAnnotation
public class FramebufferGL
{
	public static void framebufferRenderbuffer(final int n, final int n2, final int n3, final int n4) {
		final GlState state = GameBridge.context().glState;
		GameBridge.sendCommand(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_RENDERBUFFER, n, n2, n3, n4);
	}

	public static void framebufferTexture2D(final int n, final int n2, final int n3, final int n4, final int n5) {
		final GlState state = GameBridge.context().glState;
		// The 20-byte payload is five 4-byte ints, written in argument order; closeSegment then
		// ends the command.
		final ByteBuffer b = GameBridge.beginCommand(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_TEXTURE_2D, 20);

		b.putInt(n);
		b.putInt(n2);
		b.putInt(n3);
		b.putInt(n4);
		b.putInt(n5);

		GlState.closeSegment(state);
	}

	public static int genFramebuffer() {
		final GlState state = GameBridge.context().glState;
		// Reserves 4 bytes and writes no argument; the new name is the command's result.
		GameBridge.beginCommand(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_GEN_FRAMEBUFFERS, 4);

		return (Integer)GameBridge.awaitResult(GameBridge.submit(state));
	}

	public static void deleteFramebuffer(final int n) {
		final GlState state = GameBridge.context().glState;
		GameBridge.sendCommand(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_DELETE_FRAMEBUFFERS, n);
	}

	public static void bindFramebuffer(final int n, final int n2) {
		final GlState state = GameBridge.context().glState;
		GameBridge.sendCommand(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_BIND_FRAMEBUFFER, n, n2);
	}

	public static void deleteRenderbuffer(final int n) {
		final GlState state = GameBridge.context().glState;
		GameBridge.sendCommand(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_DELETE_RENDERBUFFERS, n);
	}

	public static void renderbufferStorage(final int n, final int n2, final int n3, final int n4) {
		final GlState state = GameBridge.context().glState;
		GameBridge.sendCommand(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_RENDERBUFFER_STORAGE, n, n2, n3, n4);
	}

	public static int genRenderbufferWithStorage(final int n) {
		final GlState state = GameBridge.context().glState;
		// Reserves 8 bytes but writes only n; the Integer result is returned.
		GameBridge.beginCommand(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_CHECK_FRAMEBUFFER_STATUS, 8).putInt(n);

		return (Integer)GameBridge.awaitResult(GameBridge.submit(state));
	}

	public static int genRenderbuffer() {
		final GlState state = GameBridge.context().glState;
		GameBridge.beginCommand(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_GEN_RENDERBUFFERS, 4);

		return (Integer)GameBridge.awaitResult(GameBridge.submit(state));
	}

	public static void bindRenderbuffer(final int n, final int n2) {
		final GlState state = GameBridge.context().glState;
		GameBridge.sendCommand(state, GlEnum.ARB_FRAMEBUFFER_OBJECT_BIND_RENDERBUFFER, n, n2);
	}
}
