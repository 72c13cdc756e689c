/*
 * Static replacements for LWJGL Display methods that route display work through GameBridge as
 * encoded commands. Each command takes a GlEnum code: simple ones go through call or sendFlag,
 * while others write a payload into the ByteBuffer returned by beginCall and then submit it,
 * blocking on the result where one is needed. Window queries read cached state from the
 * GlContextInfo that create stores and destroy clears. The desktop mode, display mode and drawable
 * getters go straight to Display.
 */
package miteren.client.lwjgl.hook.opengl;

import miteren.ExcludeAnnotation;
import miteren.GameBridge;
import miteren.GlContextInfo;
import miteren.GlEnum;
import miteren.GlState;
import miteren.RenderState3;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.Drawable;
import org.lwjgl.opengl.PixelFormat;

@ExcludeAnnotation
public class FcDisplay {
	public static int getHeight() {
		// Callers must check isCreated first, because with null context info, reading state throws
		// NullPointerException.
		GlContextInfo contextInfo = GameBridge.getContextInfo();
		return contextInfo.state.height;
	}

	public static int getWidth() {
		GlContextInfo contextInfo = GameBridge.getContextInfo();
		return contextInfo.state.width;
	}
	
	public static boolean isActive() {
		GlContextInfo contextInfo = GameBridge.getContextInfo();
		return contextInfo.state.active;
	}
	
	public static boolean isCreated() {
		GlContextInfo contextInfo = GameBridge.getContextInfo();
		return contextInfo != null;
	}
	
	public static DisplayMode getDesktopDisplayMode() {
		return Display.getDesktopDisplayMode();
	}
	
	public static DisplayMode getDisplayMode() {
		return Display.getDisplayMode();
	}

	public static boolean isMinimized() {
		GlContextInfo contextInfo = GameBridge.getContextInfo();
		return contextInfo.state.minimized;
	}
	
	public static boolean isVisible() {
		GlContextInfo contextInfo = GameBridge.getContextInfo();
		return contextInfo.state.visible;
	}
	
	public static boolean isSupported() {
		return true;
	}
	
	public static void processMessages() {
		// Does nothing unless func_152345_ab returns true on the Minecraft instance.
		Minecraft mc = Minecraft.func_71410_x();
		if (!mc.func_152345_ab())
			return;
		
		GlState glState = GameBridge.currentState().glCaps;
		GameBridge.call(glState, GlEnum.DISPLAY_PROCESS_MESSAGES);
	}
	
	public static int setIcon(ByteBuffer[] icons) {
		RenderState3 renderState = GameBridge.currentState();

		ByteBuffer buffer;
		// The size is 4 for the icon count plus, per icon, 4 for its length and its remaining
		// bytes: icons of 16 and 64 bytes give 92, and beginCall is asked for 96.
		int capacity = 4;
		for (ByteBuffer icon : icons) {
			capacity += 4 + icon.remaining();
		}
		
		buffer = GameBridge.beginCall(renderState.glCaps, GlEnum.DISPLAY_SET_ICON, capacity + 4);
		buffer.putInt(icons.length);
		for (ByteBuffer icon : icons) {
			buffer.putInt(icon.remaining());
			int pos = icon.position();
			buffer.put(icon);
			// put advances the source buffer, so its position is restored to leave the caller's
			// icon unchanged.
			icon.position(pos);
		}
		
		// Blocks until the command returns and unboxes the result from Integer.
		return (Integer) GameBridge.awaitResult(GameBridge.submit(renderState.glCaps));
	}
	
	public static void setDisplayMode(DisplayMode mode) throws LWJGLException {
		ByteBuffer buffer;
		GlState glState = GameBridge.currentState().glCaps;
		
		// 21 is the 17-byte payload (four ints and a fullscreen-capable flag byte) plus 4, the
		// same margin that setIcon and create add.
		buffer = GameBridge.beginCall(glState, GlEnum.DISPLAY_SET_DISPLAY_MODE, 21);
		buffer.putInt(mode.getWidth());
		buffer.putInt(mode.getHeight());
		buffer.putInt(mode.getBitsPerPixel());
		buffer.putInt(mode.getFrequency());
		buffer.put((byte)(mode.isFullscreenCapable() ? 1 : 0));
		
		try {
			GameBridge.submit(glState).get();
		} catch (Exception e) {
			// An LWJGLException cause is rethrown unwrapped; any other failure, including one with
			// no cause, becomes a RuntimeException.
			if (e.getCause() instanceof LWJGLException) {
				throw (LWJGLException) e.getCause();
			} else {
				throw new RuntimeException(e);
			}
		}
	}
	
	public static Drawable getDrawable() {
		return Display.getDrawable();
	}
	
	public static void update() {
		GlState glState = GameBridge.currentState().glCaps;
		GameBridge.call(glState, GlEnum.DISPLAY_UPDATE);
		
		// glCaps is looked up again after the first call instead of reusing the earlier value; the
		// empty frame-state command is then awaited, so update blocks until it completes.
		glState = GameBridge.currentState().glCaps;
		GameBridge.beginCall(glState, GlEnum.DISPLAY_UPDATE_FRAMESTATE, 4);
		GameBridge.awaitResult(GameBridge.submit(glState));
	}
	
	public static void destroy() {
		// Context info is cleared before the destroy command is sent, so isCreated reports false
		// from this point on.
		GameBridge.setContextInfo(null);
		
		GlState glState = GameBridge.currentState().glCaps;
		GameBridge.call(glState, GlEnum.DISPLAY_DESTROY);
	}

	public static DisplayMode[] getAvailableDisplayModes() throws LWJGLException {
		GlState glState = GameBridge.currentState().glCaps;
		GameBridge.beginCall(glState, GlEnum.DISPLAY_GET_AVAILABLE_DISPLAY_MODES, 4);
		
		DisplayMode[] result;
		try {
			result = (DisplayMode[]) GameBridge.submit(glState).get();
		} catch (Exception e) {
			if (e.getCause() instanceof LWJGLException) {
				throw (LWJGLException) e.getCause();
			} else {
				throw new RuntimeException(e);
			}
		}
		
		return result;
	}

	public static void create(PixelFormat pixelFormat) throws LWJGLException {
		RenderState3 renderState = GameBridge.currentState();
		
		ByteBuffer buffer;
		// 39 is eight ints and three flag bytes (35) plus 4.
		buffer = GameBridge.beginCall(renderState.glCaps, GlEnum.DISPLAY_CREATE, 39);
		buffer.putInt(pixelFormat.getBitsPerPixel());
		buffer.putInt(pixelFormat.getAlphaBits());
		buffer.putInt(pixelFormat.getDepthBits());
		buffer.putInt(pixelFormat.getStencilBits());
		buffer.putInt(pixelFormat.getSamples());
		buffer.putInt(pixelFormat.getAuxBuffers());
		buffer.putInt(pixelFormat.getAccumulationBitsPerPixel());
		buffer.putInt(pixelFormat.getAccumulationAlpha());
		buffer.put((byte)(pixelFormat.isStereo() ? 1 : 0));
		buffer.put((byte)(pixelFormat.isFloatingPoint() ? 1 : 0));
		buffer.put((byte)(pixelFormat.isSRGB() ? 1 : 0));
		
		try {
			GlContextInfo contextInfo = (GlContextInfo) GameBridge.submit(renderState.glCaps).get();
			// The returned context info is stored only on success, which enables the query
			// methods, and the render state captured before the call is then restored.
			GameBridge.setContextInfo(contextInfo);
			GameBridge.restoreState(renderState);
		} catch (Exception e) {
			if (e.getCause() instanceof LWJGLException) {
				throw (LWJGLException) e.getCause();
			} else {
				throw new RuntimeException(e);
			}
		}
	}

	public static void setFullscreen(boolean value) {
		GlState glState = GameBridge.currentState().glCaps;
		GameBridge.sendFlag(glState, GlEnum.DISPLAY_SET_FULLSCREEN, value);
	}

	public static void setTitle(String title) {
		RenderState3 renderState = GameBridge.currentState();
		
		ByteBuffer buffer;
		// The size is exactly the payload: 4 for the length plus 2 per UTF-16 char, so Mine needs
		// 12 bytes.
		buffer = GameBridge.beginCall(renderState.glCaps, GlEnum.DISPLAY_SET_TITLE, 4 + title.length() * 2);
		buffer.putInt(title.length());
		for (int i = 0; i < title.length(); i++) {
			buffer.putChar(title.charAt(i));
		}
		
		// Unlike most commands here, this one is finished with closeSegment rather than submit,
		// and no result is read.
		GlState.closeSegment(renderState.glCaps);
	}

	public static void setVSyncEnabled(boolean value) {
		GlState glState = GameBridge.currentState().glCaps;
		GameBridge.sendFlag(glState, GlEnum.DISPLAY_SET_VSYNC_ENABLED, value);
	}

	public static void setResizable(boolean value) {
		GlState glState = GameBridge.currentState().glCaps;
		GameBridge.sendFlag(glState, GlEnum.DISPLAY_SET_RESIZABLE, value);
	}

	public static void sync(int frameRate) {
		GlState glState = GameBridge.currentState().glCaps;
		GameBridge.call(glState, GlEnum.DISPLAY_SYNC, frameRate);
	}
}
