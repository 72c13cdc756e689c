/*
 * Holds the state of one launch built from a version JSON: base directory, platform, class path
 * URLs, native directories, library keys and main class. addLibrary resolves a library name to a
 * path under libraries and downloads it when it is missing or fails verification. A plain library
 * is then appended to the class path. A library with a classifier is instead unpacked into one
 * temp natives directory shared by the environment.
 */
package miteren.launch;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class LaunchEnvironment {
	public final Path baseDir;
	public final OperatingSystem platform;
	public final Set nativeDirs = new HashSet<>();
	/**
	 * Insertion-ordered, so the class path keeps the order in which libraries were added.
	 */
	public final Set classPathUrls = new LinkedHashSet<>();
	public final Set libraryKeys = new HashSet<>();
	public String versionId;
	public String mainClass;
	public String jvmArgs;
	/** Version id of the game jar: the JSON's jar, else the id at the root of inheritsFrom. */
	public String gameJar;
	private Path nativesDir;

	public LaunchEnvironment(Path baseDir, OperatingSystem platform) throws IOException {
		// Both subdirectories must exist; a base dir /x that has only /x/versions is refused.
		if (baseDir == null || !Files.isDirectory(baseDir) || !Files.isDirectory(baseDir.resolve("versions")) || !Files.isDirectory(baseDir.resolve("libraries"))) {
			throw new IOException("no / invalid launcher base dir specified");
		} else {
			this.baseDir = baseDir;
			this.platform = platform;
		}
	}

	/**
	 * Any failure, checked ones included, leaves through rethrow unwrapped. After the null-name
	 * check, a library with download false returns at once and never reaches the class path or
	 * natives dir.
	 */
	public static void addLibrary(LaunchEnvironment env, String name, boolean download, String extractClassifier, List extractExcludes, String forcedUrl, Map urlMap) {
		try {
			if (name == null) {
				throw new IOException("unnamed library");
			} else if (!download) {
				return;
			}

			String path = LauncherUtil.getLibraryPath(name, extractClassifier);
			Path libDir = env.baseDir.resolve("libraries").toAbsolutePath();
			Path target = libDir.resolve(path).normalize();
			DownloadInfo info;

			// Rejects names whose path normalizes outside libraries, such as one carrying ../
			// segments.
			if (!target.startsWith(libDir)) {
				throw new IOException("can't resolve path for library ".concat(String.valueOf(name)));
			}

			// The map is keyed by classifier, and the null key holds the info for the main
			// artifact.
			if (urlMap != null) {
				if (extractClassifier != null) {
					info = (DownloadInfo) urlMap.get(extractClassifier);
				} else {
					info = (DownloadInfo) urlMap.get(null);
				}
			} else {
				info = null;
			}

			// Downloads when the file is absent, or present but failing verification; with no
			// info, any existing file is used as it is.
			if (!Files.isRegularFile(target) || info != null && !LauncherUtil.verifyDownload(target, info)) {
				URL url;

				// URL precedence: forcedUrl prefix plus path, then the info URL, then the default
				// library repository plus path.
				if (forcedUrl != null) {
					url = new URL(forcedUrl.concat(path));
				} else if (info != null && info.url != null) {
					url = new URL(info.url);
				} else {
					url = new URL("https://libraries.minecraft.net/".concat(path));
				}

				try {
					LauncherUtil.download(url, target);
				} catch (Exception e) {
					throw new IOException("can't download library "+name+" from "+url, e);
				}

				// Re-verifies after download and deletes a mismatching file so that a later run
				// fetches it again.
				if (info != null && !LauncherUtil.verifyDownload(target, info)) {
					Files.deleteIfExists(target);
					throw new IOException("downloading library "+name+" failed, size/hash mismatch");
				}
			}

			if (extractClassifier == null) {
				env.classPathUrls.add(target.toUri().toURL());
			} else {
				// The natives dir is created once per environment and also added to
				// nativeDirs.
				if (env.nativesDir == null) {
					env.nativesDir = Launcher.getTempDir().toAbsolutePath();
					env.nativeDirs.add(env.nativesDir);
				}

				Path entryTarget;

				ZipInputStream file = new ZipInputStream(Files.newInputStream(target));
				Throwable e = null;

				try {
					ZipEntry entry;

					// continue l1 skips an entry whose name starts with any of the exclusion
					// prefixes.
					l1: while ((entry = file.getNextEntry()) != null) {
						if (entry.isDirectory()) {
							continue;
						}

						if (extractExcludes != null) {
							for (String exclusion : (List<String>) extractExcludes) {
								if (entry.getName().startsWith(exclusion)) {
									continue l1;
								}
							}
						}

						// Each entry must stay inside the natives dir; a name that normalizes
						// outside it aborts extraction.
						if (!(entryTarget = env.nativesDir.resolve(entry.getName()).normalize()).startsWith(env.nativesDir)) {
							throw new IOException("can't resolve path for library "+name+", entry "+entry.getName());
						}

						Files.createDirectories(entryTarget.getParent());
						// Files.copy without options throws if the target already exists, so a
						// second native jar carrying the same entry name fails here.
						Files.copy(file, entryTarget);
					}
				} catch (Throwable data) {
					e = data;
					throw data;
				} finally {
					if (e != null) {
						try {
							file.close();
						} catch (Throwable data) {
							e.addSuppressed(data);
						}
					} else {
						file.close();
					}
				}
			}
		} catch (Throwable data) {
			throw rethrow(data);
		}
	}

	/**
	 * Rethrows any Throwable unchecked through the generic cast and never returns; the return type
	 * only lets callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
