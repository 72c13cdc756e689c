/*
 * Turns the command-line arguments into the method to run. parseArgs separates --fcl- options from
 * game arguments: without such options it returns the installer's main, otherwise
 * buildLaunchParams collects the class path, native dirs, game and forge locations from a version
 * JSON, a server jar and explicit options. It then fills a LauncherUtil class loader in a fixed
 * order. Static fields keep results for later queries: whether world and client classes were seen,
 * whether fc was skipped, and the loader. getTempDir lazily makes one temp directory per process,
 * sweeps stale ones and registers a shutdown hook that deletes it.
 */
package miteren.launch;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.zip.ZipFile;

public class Launcher {

	private static boolean skipFc;
	/**
	 * Set by resolveUrls or holdsForge from the contents of the game location; read through
	 * hasClientMain and hasWorldClass.
	 */
	private static boolean clientPresent;
	private static boolean worldPresent;
	private static LauncherUtil loader;
	/**
	 * Null until the first getTempDir call; DeletingVisitor and TempDirCleaner both read it.
	 */
	static Path tempDir;

	/**
	 * On the installer path the returned handle is set here; on the launch path buildLaunchParams
	 * sets it itself only when skip-fc is given.
	 */
	static MethodHandleEntry parseArgs(String[] args) {
		try {
// parse fcl- arguments
			List mcArgs = new ArrayList(args.length + 2); // common case: 2 added args
			Map params = new HashMap();

			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				int pos;

				// Everything after a bare -- goes to the game as it is, --fcl- options included.
				if (arg.equals("--")) {
					for (i++; i < args.length; i++) {
						mcArgs.add(args[i]);
					}

					break;
				} else if (arg.startsWith("--fcl-")) {
					// Only the name is lower-cased: "--fcl-Mc-Path=/A" gives mc-path=/A.
					String name = arg.substring("--fcl-".length());
					String val;
					pos = name.indexOf('=');

					if (pos != -1) {
						val = name.substring(pos + 1);
						name = name.substring(0, pos);
					} else if (i + 1 == args.length || args[i + 1].startsWith("--")) {
						val = null;
					} else {
						val = args[++i];
					}

					// A repeated option keeps its last value.
					params.put(name.toLowerCase(Locale.ENGLISH), val);
				} else if (arg.startsWith("--") && (pos = arg.indexOf('=')) != -1) {
					mcArgs.add(arg.substring(0, pos));

					if (pos + 1 != arg.length()) {
						mcArgs.add(arg.substring(pos + 1));
					}
				} else {
					mcArgs.add(arg);
				}
			}

			if (params.isEmpty()) { // no FCL params, FC installer
				MethodHandleEntry entrypoint = new MethodHandleEntry();
				entrypoint.handle = MethodHandles.publicLookup().findStatic(Class.forName("miteren.installer.Main"), "main", MethodType.methodType(void.class, String[].class));
				entrypoint.parameters = mcArgs;

				return entrypoint;
			} else { // launch FC
				return buildLaunchParams(mcArgs, params);
			}
		} catch (Throwable data) {
			throw rethrow(data);
		}
	}

	/**
	 * Splits at every separator and keeps empty pieces: "a::b" with ':' gives [a, "", b], and an
	 * empty string gives one empty piece.
	 */
	private static List split(String str, char sep) {
		List list = new ArrayList();

		int pos = 0;
		int next;

		while ((next = str.indexOf(sep, pos)) != -1) {
			list.add(str.substring(pos, next));
			pos = next + 1;
		}

		list.add(str.substring(pos, str.length()));

		return list;
	}

	private static URL pathToUrl(Path path) throws MalformedURLException {
		return path.toUri().toURL();
	}

	/**
	 * Recognised options are removed from params as they are used, and --version may be appended
	 * to parameters, so both are changed in place.
	 */
	private static MethodHandleEntry buildLaunchParams(List<String> parameters, Map params) {
		try {
			// An explicit mcl-base-dir takes precedence over any base dir derived later.
			Path baseDir = params.containsKey("mcl-base-dir") ? Paths.get((String) params.remove("mcl-base-dir")).toAbsolutePath() : null;
			OperatingSystem platform = LauncherUtil.detectPlatform();
			Set classPath = new LinkedHashSet();
			Set libPaths = new LinkedHashSet();
			URL mcUrl = null;
			URL forgeUrl = null;

			MethodHandleEntry entrypoint = new MethodHandleEntry();
			entrypoint.parameters = parameters;
			List fcUrls;

			try {
				String versionId = (String) params.remove("mcl-version");

				// A version id turns into base/versions/<id>/<id>.json only when no mcl-json was
				// given explicitly.
				if (versionId != null && !params.containsKey("mcl-json")) {
					int pos;

					// Falls back to the parent of --assetsDir, so /x/assets gives /x. The flag
					// must be followed by a value; with neither, the base dir is refused as
					// LaunchEnvironment refuses it.
					if (baseDir == null && (pos = parameters.indexOf("--assetsDir")) != -1 && pos < parameters.size() - 1) {
						baseDir = Paths.get(parameters.get(pos + 1)).toAbsolutePath().getParent();
					}

					if (baseDir == null) {
						throw new IOException("no / invalid launcher base dir specified");
					}

					params.put("mcl-json", baseDir.resolve("versions").resolve(versionId).resolve(versionId + ".json").toString());
				}

				String jsonPathStr = (String) params.remove("mcl-json");

				if (jsonPathStr != null) {
					Path jsonPath = Paths.get(jsonPathStr);

					// Without a base dir the JSON is taken to sit three levels below it, so
					// /x/versions/v/v.json gives /x. A path too shallow yields null, which
					// LaunchEnvironment rejects. A relative JSON path is resolved against a known
					// base dir.
					if (baseDir == null) {
						baseDir = jsonPath.toAbsolutePath().getParent().getParent().getParent();
					} else if (!jsonPath.isAbsolute()) {
						jsonPath = baseDir.resolve(jsonPath);
					}

					LaunchEnvironment env = new LaunchEnvironment(baseDir, platform);
					LauncherUtil.readVersionJson(env, jsonPath);
					classPath.addAll(LauncherUtil.getClassPath(env));
					libPaths.addAll(LauncherUtil.getNativeDirs(env));
					entrypoint.name = LauncherUtil.getMainClass(env);
					mcUrl = LauncherUtil.getGameUrl(env);

					// --version is appended only if the game arguments lack it, using the id read
					// from the JSON.
					if (!parameters.contains("--version")) {
						parameters.add("--version");
						parameters.add(LauncherUtil.getVersionId(env));
					}
				}

				String serverJarPath = (String) params.remove("server-jar");

				// The server jar goes on the class path together with the entries of its manifest
				// Class-Path, each resolved against the jar's URL, and its Main-Class replaces the
				// entry name.
				if (serverJarPath != null) {
					URL serverJar = toUrl(serverJarPath);
					classPath.add(serverJar);

					JarFile jar = new JarFile(serverJarPath);
					Throwable data = null;

					try {
						Attributes attrs = jar.getManifest().getMainAttributes();
						String val;

						if ((val = attrs.getValue(Attributes.Name.CLASS_PATH)) != null) {
							StringTokenizer it = new StringTokenizer(val);

							while (it.hasMoreTokens()) {
								classPath.add(new URL(serverJar, it.nextToken()));
							}
						}

						if ((val = attrs.getValue(Attributes.Name.MAIN_CLASS)) != null) {
							entrypoint.name = val;
						}
					} catch (Throwable data1) {
						data = data1;
						throw data1;
					} finally {
						if (data != null) {
							try {
								jar.close();
							} catch (Throwable data1) {
								data.addSuppressed(data1);
							}
						} else {
							jar.close();
						}
					}
				}

				// Both lists use the platform path separator, for example a.jar:b.jar on Unix.
				String cp = (String) params.remove("class-path");

				if (cp != null) {
					addPathsAsUrls(cp, classPath);
				}

				String libPath = (String) params.remove("native-lib-dirs");

				if (libPath != null) {
					addPathsAsPaths(libPath, libPaths);
				}

				// Applied after the JSON and the server manifest, so mc-main overrides either main
				// class.
				String mcMain = (String) params.remove("mc-main");

				if (mcMain != null) {
					entrypoint.name = mcMain;
				}

				URL fcUrl;

				// When impl.jar is bundled with this class it alone forms fcUrls; the non-empty
				// list tells resolveUrls not to search for fc, so the immutable singletonList is
				// never added to.
				if ((fcUrl = Launcher.class.getClassLoader().getResource("miteren/impl.jar")) != null) {
					fcUrls = Collections.singletonList(fcUrl);
				} else {
					fcUrls = new ArrayList();
				}

				String str;
				URL[] derivedUrls;

				// An explicit mc-path wins and is removed from the class path so it is not added
				// twice. Otherwise a game URL from the JSON is used, and with neither, resolveUrls
				// has to find the game on the class path.
				if ((str = (String) params.remove("mc-path")) != null) {
					mcUrl = toUrl(str);

					classPath.remove(mcUrl);
					// Passing true for the game marker stops resolveUrls from searching for the
					// game; forge is searched for only when the game location lacks
					// FMLCommonHandler.
					derivedUrls = resolveUrls(classPath, !fcUrls.isEmpty(), true, (forgeUrl = holdsForge(mcUrl) ? mcUrl : null) != null, fcUrls);
				} else if (mcUrl == null) {
					derivedUrls = resolveUrls(classPath, !fcUrls.isEmpty(), false, false, fcUrls);
				} else {
					derivedUrls = resolveUrls(classPath, !fcUrls.isEmpty(), true, (forgeUrl = holdsForge(mcUrl) ? mcUrl : null) != null, fcUrls);
				}

				// Falls back to what resolveUrls found: slot 0 holds the game, slot 1 forge.
				if (mcUrl == null) {
					mcUrl = derivedUrls[0];
				}

				if (forgeUrl == null) {
					forgeUrl = derivedUrls[1];
				}

				if (mcUrl == null) {
					throw new IllegalArgumentException("mc path unspecified/unknown");
				} else if (fcUrls.isEmpty()) {
					throw new IllegalArgumentException("fc path unspecified/unknown");
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}

			// True when forge was found inside the game location itself; that URL is then added
			// only as FORGE, under ForgeExemptPolicy, and never as MC.
			boolean forgeInGameJar = mcUrl.equals(forgeUrl);

			if (params.containsKey("skip-fc")) {
				skipFc = true;
				params.remove("skip-fc");
			}

			// The loader is built only once all paths are known, and becomes the context loader
			// before any fc class is loaded.
			loader = new LauncherUtil(libPaths);
			Thread.currentThread().setContextClassLoader(loader);
			String fcMain = null;

			// Order matters: the fc URLs go in and init runs first, then forge, then libraries,
			// then the game URL is registered, the method named by init runs, and only then is the
			// game URL added.
			if (!skipFc) {
				Iterator<URL> url_iterator = fcUrls.iterator();

				while (url_iterator.hasNext()) {
					URL fcUrl = url_iterator.next();
					LauncherUtil.addUrl(loader, fcUrl, ClassOrigin.FC);
				}

				Class clazz = Class.forName("miteren.bootstrap.FcBootstrap", true, loader);
				// init receives the entry and returns a fully qualified "class.method" name
				// invoked further down.
				fcMain = (String) clazz.getMethod("init", MethodHandleEntry.class).invoke(null, entrypoint);
			}

			if (forgeUrl != null) {
				LauncherUtil.addUrl(loader, forgeUrl, ClassOrigin.FORGE);

				if (forgeInGameJar) {
					LauncherUtil.setPolicy(loader, new ForgeExemptPolicy());
				}
			}

			Iterator classPathIterator = classPath.iterator();

			while (classPathIterator.hasNext()) {
				URL libUrl = (URL) classPathIterator.next();
				LauncherUtil.addUrl(loader, libUrl, ClassOrigin.LIBRARY);
			}

			if (!forgeInGameJar) {
				LauncherUtil.registerUrl(loader, mcUrl, ClassOrigin.MC);
			}

			if (!skipFc) {
				// Splits at the last dot, so "a.b.C.start" gives class a.b.C and method start.
				int pos = fcMain.lastIndexOf('.');
				Class clazz = Class.forName(fcMain.substring(0, pos), true, loader);
				clazz.getMethod(fcMain.substring(pos + 1), MethodHandleEntry.class).invoke(null, entrypoint);
			}

			if (!forgeInGameJar) {
				LauncherUtil.addUrl(loader, mcUrl, ClassOrigin.MC);
			}

			// With fc skipped, the entry's main class is loaded directly and its static
			// main(String[]) becomes the handle.
			if (skipFc) {
				Class client = Class.forName(entrypoint.name, true, loader);
				entrypoint.handle = MethodHandles.publicLookup().findStatic(client, "main", MethodType.methodType(void.class, String[].class));
			}

			return entrypoint;
		} catch (Throwable data) {
			throw rethrow(data);
		}
	}

	private static void addPathsAsUrls(String str, Collection url_list) throws MalformedURLException {
		for (String path : (List<String>) split(str, File.pathSeparatorChar)) {
			url_list.add(toUrl(path));
		}
	}

	/**
	 * Scans the class path for up to three markers, skipping the scan when all are already known.
	 * A directory or jar counts as fc when it holds a miteren entry, as the game when it holds
	 * MinecraftServer.class, and as forge when it holds FMLCommonHandler.class. Matching URLs are
	 * removed from paths, and fc ones are appended to fcPaths. Returns {game, forge}, each
	 * possibly null.
	 */
	private static URL[] resolveUrls(Set<URL> paths, boolean hasFcMarker, boolean hasMcMarker, boolean hasForgeMarker, Collection<URL> fcPaths) {
		try {
			URL[] rv = new URL[2];

			if (!hasFcMarker || !hasMcMarker || !hasForgeMarker) {
				Iterator<URL> path_iterator = paths.iterator();

				while (path_iterator.hasNext()) {
					boolean remove = false;
					URL url = path_iterator.next();

					try {
						Path path = Paths.get(url.toURI());

						if (Files.isDirectory(path)) { // directory
							if (!hasFcMarker && Files.exists(path.resolve("miteren"))) {
								fcPaths.add(url);
								remove = true;
							}

							if (!hasMcMarker && Files.exists(path.resolve("net/minecraft/server/MinecraftServer.class"))) {
								hasMcMarker = true;
								rv[0] = url;
								remove = true;

								// The client and world flags come from the same location that held
								// the server class.
								worldPresent = Files.exists(path.resolve("net/minecraft/world/World.class"));
								clientPresent = Files.exists(path.resolve("net/minecraft/client/main/Main.class"));
							}

							if (!hasForgeMarker && Files.exists(path.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"))) {
								hasForgeMarker = true;
								rv[1] = url;
								remove = true;
							}
						} else { // jar
							ZipFile jar = new ZipFile(path.toFile());
							Throwable data = null;

							try {
								if (!hasFcMarker && jar.getEntry("miteren") != null) {
									hasFcMarker = true;
									fcPaths.add(url);
									remove = true;
								}

								if (!hasMcMarker && jar.getEntry("net/minecraft/server/MinecraftServer.class") != null) {
									hasMcMarker = true;
									rv[0] = url;
									remove = true;

									worldPresent = jar.getEntry("net/minecraft/world/World.class") != null;
									clientPresent = jar.getEntry("net/minecraft/client/main/Main.class") != null;
								}

								if (!hasForgeMarker && jar.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null) {
									hasForgeMarker = true;
									rv[1] = url;
									remove = true;
								}
							} catch (Throwable data1) {
								data = data1;
								throw data;
							} finally {
								if (data != null) {
									try {
										jar.close();
									} catch (Throwable data1) {
										data.addSuppressed(data1);
									}
								} else {
									jar.close();
								}
							}
						}
					} catch (URISyntaxException | IOException e) {
						e.printStackTrace();
					}
					if (remove) {
						path_iterator.remove();

						// The scan stops once all three markers are found. One jar holding both
						// the server class and FMLCommonHandler fills both slots, which later
						// makes forgeInGameJar true.
						if (hasFcMarker && hasMcMarker && hasForgeMarker) {
							break;
						}
					}
				}
			}

			return rv;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static URL toUrl(String str) throws MalformedURLException {
		return pathToUrl(Paths.get(str));
	}

	/**
	 * Reports whether the location holds FMLCommonHandler and also sets the world and client
	 * flags; a location that can't be read counts as having no forge.
	 */
	private static boolean holdsForge(URL path) {
		try {
			try {
				Path location;

				if (Files.isDirectory(location = Paths.get(path.toURI()))) {
					worldPresent = Files.exists(location.resolve("net/minecraft/world/World.class"));
					clientPresent = Files.exists(location.resolve("net/minecraft/client/main/Main.class"));

					return Files.exists(location.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"));
				} else {
					ZipFile jar = new ZipFile(location.toFile());
					Throwable data = null;

					boolean hasForge;

					try {
						worldPresent = jar.getEntry("net/minecraft/world/World.class") != null;
						clientPresent = jar.getEntry("net/minecraft/client/main/Main.class") != null;
						hasForge = jar.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null;
					} catch (Throwable data1) {
						data = data1;
						throw data1;
					} finally {
						if (data != null) {
							try {
								jar.close();
							} catch (Throwable data1) {
								data.addSuppressed(data1);
							}
						} else {
							jar.close();
						}
					}

					return hasForge;
				}
			} catch (URISyntaxException | IOException e) {
				e.printStackTrace();
				return false;
			}
		} catch (Throwable data) {
			throw rethrow(data);
		}
	}

	private static void addPathsAsPaths(String str, Collection<Path> path_list) {
		for (String path : (List<String>) split(str, File.pathSeparatorChar)) {
			path_list.add(Paths.get(path));
		}
	}

	/**
	 * Stays false until a game location has been inspected during buildLaunchParams.
	 */
	public static boolean hasWorldClass() {
		return worldPresent;
	}

	public static boolean hasClientMain() {
		return clientPresent;
	}

	public static boolean isFcSkipped() {
		return skipFc;
	}

	public static LauncherUtil getLoader() {
		return loader;
	}

	/**
	 * The first call creates a directory with the fcnxtmp prefix containing in_use.lck; later
	 * calls return the same path.
	 */
	static Path getTempDir() {
		try {
			if (Launcher.tempDir == null) {
				Launcher.tempDir = Files.createTempDirectory("fcnxtmp");
				Files.createFile(Launcher.tempDir.resolve("in_use.lck"));
				// Sweeps sibling directories with the fcnxtmp prefix in the temp parent; any that
				// still hold in_use.lck are left alone, and the new directory is spared because
				// its lock file was created first.
				DirectoryStream<Path> stream = Files.newDirectoryStream(Launcher.tempDir.getParent());
				Throwable data = null;

				try {
					Iterator<Path> path_iterator = stream.iterator();

					while (path_iterator.hasNext()) {
						Path dir = path_iterator.next();

						if (Files.isDirectory(dir) && dir.getFileName().toString().startsWith("fcnxtmp") && !Files.exists(dir.resolve("in_use.lck"))) {
							deleteTempDir(dir);
						}
					}
				} catch (Throwable data1) {
					data = data1;
					throw data1;
				} finally {
					if (stream != null) {
						if (data != null) {
							try {
								stream.close();
							} catch (Throwable data1) {
								data.addSuppressed(data1);
							}
						} else {
							stream.close();
						}
					}
				}

				// The hook is registered only with the first creation, so the directory of this
				// process is deleted at exit.
				Runtime.getRuntime().addShutdownHook(new Thread(new TempDirCleaner()));
			}

			return Launcher.tempDir;
		} catch (Throwable data2) {
			throw rethrow(data2);
		}
	}

	/**
	 * Deletes {@code temp_dir}, all files and subdirectories. Failed removals will be ignored (e.g. removing read-only
	 * files).
	 */
	static void deleteTempDir(final Path temp_dir) {
		// Ensure that temp_dir is a writable directory
		if (!Files.isDirectory(temp_dir) || !Files.isWritable(temp_dir)) {
			return;
		}

		try {
			// DeletingVisitor throws IllegalStateException for a file outside the temp parent, and
			// that exception is not caught here.
			Files.walkFileTree(temp_dir, new DeletingVisitor());
		} catch (IOException e) {
			// Do nothing
		}
	}

	/**
	 * Rethrows any Throwable unchecked and never returns; the return type only lets callers write
	 * throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
