package miteren.client.lwjgl.hook.opengl;

import miteren.ExcludeAnnotation;
import miteren.GameBridge;
import miteren.GlEnum;
import miteren.GlState;
import miteren.RenderState3;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * OpenGL 3.0 calls.
 */
@ExcludeAnnotation
public class FcGL30
{

	/**
	 * Calls glGenRenderbuffers.
	 * @return the new renderbuffer name.
	 */
	public static int glGenRenderbuffers()
	{
		GlState state = GameBridge.currentState().glCaps;
		GameBridge.beginCall(state, GlEnum.GL30_GEN_RENDERBUFFERS, 4);
		// Blocks until the submitted call answers, then unboxes the result from an Integer.
		return (Integer)GameBridge.awaitResult(GameBridge.submit(state));
	}
	
	public static int glCheckFramebufferStatus(int n0)
	{
		GlState state = GameBridge.currentState().glCaps;
		ByteBuffer b = GameBridge.beginCall(state, GlEnum.GL30_CHECK_FRAMEBUFFER_STATUS, 8);
		// The argument goes into the buffer returned by beginCall before the call is submitted.
		b.putInt(n0);
		return (Integer)GameBridge.awaitResult(GameBridge.submit(state));
	}
	
	public static void glDeleteRenderbuffers(int n0)
	{
		GameBridge.call(GameBridge.currentState().glCaps, 
		                GlEnum.GL30_DELETE_RENDERBUFFERS, n0);
	}
	
	public static void glBindVertexArray(int n0)
	{
		RenderState3 state = GameBridge.currentState();
		// A beginMode other than -1 means a glBegin is open, so the call is reported as an error
		// and not recorded.
		if (state.beginMode != -1) {
			GameBridge.reportError(state, 1282,
			                 "glBindVertexArray within glBegin..glEnd", new Object[0]);
			return;
		} else if (n0 != state.boundVao) {
			state.boundVao = n0;
		} else {
			return;
		}
		GameBridge.call(state.glCaps, GlEnum.GL30_BIND_VERTEX_ARRAY, n0);	
	}
	
	public static void glFramebufferRenderbuffer(int n0, int n1, int n2, int n3)
	{
		GameBridge.call(GameBridge.currentState().glCaps,
				GlEnum.GL30_FRAMEBUFFER_RENDERBUFFER,
		                n0, n1, n2, n3);
	}
	
	public static void glDeleteVertexArrays(int n0)
	{
		RenderState3 state = GameBridge.currentState();
		if (state.beginMode != -1) {
			GameBridge.reportError(state, 1282,
			                "glDeleteVertexArrays within glBegin..glEnd", new Object[0]);
			return;
		} else if (state.boundVao == n0) {
			state.boundVao = 0;
		}
		GameBridge.call(state.glCaps,
		                GlEnum.GL30_DELETE_VERTEX_ARRAYS, n0);	
	}
	
	public static void glBindRenderbuffer(int n0, int n1)
	{
		GameBridge.call(GameBridge.currentState().glCaps, GlEnum.GL30_BIND_RENDERBUFFER,
		                n0, n1);
	}
	
	public static void glFramebufferTexture2D(int n0, int n1, int n2, int n3, int n4)
	{
		GlState state = GameBridge.currentState().glCaps;
		ByteBuffer buffer = GameBridge.beginCall(state, GlEnum.GL30_FRAMEBUFFER_TEXTURE_2D, 20);
		buffer.putInt(n0);
		buffer.putInt(n1);
		buffer.putInt(n2);
		buffer.putInt(n3);
		buffer.putInt(n4);
		// Closes the segment without submitting or waiting, since nothing is returned.
		GlState.closeSegment(state);
	}
	
	/**
	 * Fills the buffer with new vertex array names, keeping its position.
	 * @param data the output buffer
	 */
	public static void glGenVertexArrays(IntBuffer data)
	{
		GlState state = GameBridge.currentState().glCaps;
		// Only the number of free slots is sent, and the names come back as an IntBuffer.
		GameBridge.beginCall(state, GlEnum.GL30_GEN_VERTEX_ARRAYS, 8)
		          .putInt(data.remaining());
		int position = data.position();
		data.put((IntBuffer)GameBridge.awaitResult(GameBridge.submit(state)));
		// Undoes the advance made by put, so the caller reads the new names from where they start.
		data.position(position);
	}
	
	public static void glBindFramebuffer(int n0, int n1)
	{
		GameBridge.call(GameBridge.currentState().glCaps, 
				GlEnum.GL30_BIND_FRAMEBUFFER,
		                n0, n1);
	}
	
	public static void glDeleteFramebuffers(int n0)
	{
		GameBridge.call(GameBridge.currentState().glCaps, GlEnum.GL30_DELETE_FRAMEBUFFERS,
				n0);
	}
	
	/**
	 * Calls glGenFramebuffers.
	 * @return the new framebuffer's ID
	 */
	public static int glGenFramebuffers()
	{
		GlState state = GameBridge.currentState().glCaps;
		GameBridge.beginCall(state, GlEnum.GL30_GEN_FRAMEBUFFERS, 4);
		return (Integer)GameBridge.awaitResult(GameBridge.submit(state));
	}
	
	public static void glRenderbufferStorage(int op, int n0, int n1, int n2)
	{
		GameBridge.call(GameBridge.currentState().glCaps, GlEnum.GL30_RENDERBUFFER_STORAGE,
		                op, n0, n1, n2);
	}
}
