/*
 * Daemon thread, started by its own constructor, that logs a warning for each LeakReference taken
 * from ResourceLeakDetector.leakQueue.
 */
package miteren;

final class ResourceLeakChecker extends Thread {

	public ResourceLeakChecker() {
		super("res leak checking thread");
		
		this.setDaemon(true);
		this.start();
	}
	
	@Override
	public final void run() {
		try {
			for (;;) {
				LeakReference leak = (LeakReference) ResourceLeakDetector.leakQueue.remove();
				CodeUtil.warn(ResourceLeakDetector.leakDetector, "Instance of %s leaked (%s).",
						leak.type.getName(), leak.description);
			}
		} catch (InterruptedException e) {
			return;
		} catch (Throwable cause) {
			CodeUtil.error(ResourceLeakDetector.leakDetector, "Error processing ref queue.", cause);
			return;
		}
	}
}
