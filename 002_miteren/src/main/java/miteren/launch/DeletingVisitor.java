package miteren.launch;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

final class DeletingVisitor extends SimpleFileVisitor<Path> {

	/**
	 * Deletes a file. Files outside the temp directory's parent are refused.
	 */
	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
		Path dir = file.getParent();

		// Refuses paths outside tempDir's parent. This unchecked exception is not caught by
		// deleteTempDir.
		if (!dir.startsWith(Launcher.tempDir.getParent())) {
			throw new IllegalStateException();
		}

		// A single failed delete is ignored so the rest of the tree is still walked.
		try {
			Files.delete(file);
		} catch (IOException t) {
			// ignore
		}

		return FileVisitResult.CONTINUE;
	}

	/**
	 * Deletes an (empty) directory.
	 */
	@Override
	public FileVisitResult postVisitDirectory(Path dir, IOException exc) {
		try {
			Files.delete(dir);
		} catch (IOException e) {

		} // Directory not empty, doesn't exist, etc, so continue deleting

		return FileVisitResult.CONTINUE;
	}
}
