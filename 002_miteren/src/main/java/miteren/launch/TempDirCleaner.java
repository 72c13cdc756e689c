/*
 * Shutdown-hook task deleting Launcher's temp directory when its name has the fcnxtmp prefix.
 */
package miteren.launch;

import java.nio.file.Path;

final class TempDirCleaner implements Runnable {
	@Override
	public void run() {
		Path tempDir = Launcher.tempDir;

		if (tempDir.getFileName().toString().startsWith("fcnxtmp")) {
			Launcher.deleteTempDir(tempDir);
		}
	}
}
