/*
 * Entry point: asks Launcher for the method to run and invokes it with the remaining arguments,
 * printing whether the main thread ended normally or with which exception; a null handle ends
 * silently.
 */
package miteren.launch;

public class Main {
	public Main() {
	}

	public static void main(String[] args) {
		try {
			MethodHandleEntry entry = Launcher.parseArgs(args);
			if (entry.handle == null) {
				return;
			} else {
				try {
					entry.handle.invokeExact((String[])entry.parameters.toArray(new String[0]));
					System.out.println("Main thread exiting normally.");
				} catch (Throwable e) {
					System.out.println("Main thread exiting with exception " + e.getClass().getName() + ": " + e.getMessage() + ".");
					throw e;
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
