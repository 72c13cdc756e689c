package miteren;

import java.lang.invoke.MethodHandle;

/**
 * The client launch: the game's main runs on its own thread, so the launch thread is free to become
 * the GL thread (GlCommandThread.commandLoop).
 */
public final class GlHelper {

	public static void invokeMain(MethodHandle handle, String[] args) {
		InvokeThread thread = new InvokeThread(handle, args);
		// Set before start, so it is already in place when the new thread runs.
		InvokeThread.current = thread;
		thread.start();
	}

	private GlHelper() {
	}
}
