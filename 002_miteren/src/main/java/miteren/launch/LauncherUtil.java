package miteren.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.CodeSource;
import java.security.MessageDigest;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * The launch class loader. Classes of the JDK and of miteren.launch come from the parent; every
 * other class is read from the sources added here, tagged with their origin, passed through the
 * transformers and defined by this loader. Also holds the launcher's static helpers.
 */
public class LauncherUtil extends URLClassLoader {
	/**
	 * The system loader's parent does not see the application class path, so game and library
	 * classes fall through to the added sources.
	 */
	private static final ClassLoader JDK_LOADER = ClassLoader.getSystemClassLoader().getParent();

	private final Set<Path> nativeDirs;
	/** Class sources in search order, each with its own finder and origin. */
	private final List<URLClassLoader> finders = new CopyOnWriteArrayList<>();
	private final Map<URL, ClassOrigin> origins = new HashMap<>();
	private final Map<URL, ProtectionDomain> domains = new HashMap<>();
	private final List<BufferTransformer> transformers = new CopyOnWriteArrayList<>();
	private Remapper policy;

	static {
		// Called in this class's static initializer so that getClassLoadingLock gives a lock per
		// class name and classes can load in parallel.
		ClassLoader.registerAsParallelCapable();
	}

	public LauncherUtil(Set<Path> nativeDirs) {
		super(new URL[0], Launcher.class.getClassLoader());
		this.nativeDirs = nativeDirs;
	}

	/**
	 * Adds a class source and lists it in getURLs. A nested jar (jar:…!/x.jar) is copied to the
	 * temp dir first.
	 */
	public static void addUrl(LauncherUtil loader, URL url, ClassOrigin origin) {
		url = registerUrl(loader, url, origin);
		loader.addURL(url);
	}

	/**
	 * Makes a source searchable for classes without listing it yet.
	 */
	public static URL registerUrl(LauncherUtil loader, URL url, ClassOrigin origin) {
		try {
			if (url.getProtocol().equals("jar")) {
				String path = url.getPath();
				// Copies are named by file name only. Two nested jars with the same name share one
				// temp file, and the later one replaces the earlier.
				Path copy = Launcher.getTempDir().resolve(path.substring(path.lastIndexOf('/') + 1));

				try (InputStream in = url.openStream()) {
					Files.copy(in, copy, StandardCopyOption.REPLACE_EXISTING);
				}

				url = copy.toUri().toURL();
			}

			synchronized (loader.origins) {
				// Registering a URL again only replaces its origin. Each source keeps one finder
				// and one domain, and finders are searched in registration order.
				if (loader.origins.put(url, origin) == null) {
					loader.finders.add(new URLClassLoader(new URL[] {url}, null));
					loader.domains.put(url, new ProtectionDomain(new CodeSource(url, (Certificate[]) null), null, loader, null));
				}
			}

			return url;
		} catch (IOException e) {
			throw new RuntimeException("can't add class source " + url, e);
		}
	}

	public static void setPolicy(LauncherUtil loader, Remapper policy) {
		loader.policy = policy;
	}

	/** Classes whose unmapped name the filter matches are defined without the transformers. */
	private ClassNameFilter filter;

	public static void install(LauncherUtil loader, ClassNameFilter filter) {
		loader.filter = filter;
	}

	/** The transformers that apply to a class. */
	private List<BufferTransformer> transformersFor(String unmappedName) {
		return filter != null && filter.matches(unmappedName) ? java.util.Collections.<BufferTransformer>emptyList() : transformers;
	}

	public void addTransformer(BufferTransformer transformer) {
		transformers.add(transformer);
	}

	/**
	 * The mod's TransformerRegistry (the LaunchWrapper transformers), run after the transformers
	 * added so far. Typed by the interface, so this loader never resolves a class of the mod.
	 */
	public void registerTransformers(BufferTransformer registry) {
		addTransformer(registry);
	}

	/**
	 * The class if this loader has already defined it, else null; never starts a definition.
	 */
	public static Class<?> tryLoadClass(LauncherUtil loader, String name) {
		return loader.findLoadedClass(name);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);

			if (c == null) {
				// Launcher classes come from the parent, so code on both sides shares one Class
				// object.
				if (name.startsWith("miteren.launch.")) {
					c = getParent().loadClass(name);
				} else {
					try {
						// A JDK class wins over a source class of the same name.
						c = JDK_LOADER.loadClass(name);
					} catch (ClassNotFoundException e) {
						c = defineFromSources(name);
					}
				}
			}

			if (resolve) {
				resolveClass(c);
			}

			return c;
		}
	}

	private Class<?> defineFromSources(String name) throws ClassNotFoundException {
		String unmapped = name;

		// Every transformer maps the name, even for filtered classes.
		for (BufferTransformer transformer : transformers) {
			unmapped = transformer.unmapName(unmapped);
		}

		String file = unmapped.replace('.', '/').concat(".class");
		URL source = null;
		ByteBuffer bytes = null;
		ClassOrigin origin = ClassOrigin.MISSING;

		for (URLClassLoader finder : finders) {
			URL res = finder.findResource(file);

			if (res != null) {
				// Each finder holds exactly one URL, which is the key into origins and domains.
				source = finder.getURLs()[0];
				origin = origins.get(source);
				bytes = ByteBuffer.wrap(readAll(res));
				break;
			}
		}

		if (policy != null) {
			origin = policy.remap(origin, unmapped);
		}

		// Transformers run even on null bytes and may create a class that no source has. Null
		// after all of them means not found.
		for (BufferTransformer transformer : transformersFor(unmapped)) {
			bytes = transformer.transform(name, unmapped, bytes, origin);
		}

		if (bytes == null) {
			throw new ClassNotFoundException(name);
		}

		int dot = name.lastIndexOf('.');

		if (dot > 0 && getPackage(name.substring(0, dot)) == null) {
			try {
				definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
			} catch (IllegalArgumentException e) {
				// defined meanwhile by another thread
			}
		}

		// A class without a source gets a null domain, and defineClass then uses the default
		// domain.
		return defineClass(name, bytes, source == null ? null : domains.get(source));
	}

	/**
	 * The untransformed bytes of a class, by binary or internal name, or null.
	 */
	public byte[] getClassBytes(String name) {
		String file = name.replace('.', '/').concat(".class");

		for (URLClassLoader finder : finders) {
			URL res = finder.findResource(file);

			if (res != null) {
				return readAll(res);
			}
		}

		return null;
	}

	@Override
	protected String findLibrary(String libname) {
		OperatingSystem os = detectPlatform();
		// Windows takes the bare name, others add "lib": "foo" becomes "libfoo." plus
		// libExtension. An empty extension adds no dot.
		String file = (os == OperatingSystem.Windows ? "" : "lib") + libname + (os.libExtension.isEmpty() ? "" : "." + os.libExtension);

		for (Path dir : nativeDirs) {
			Path lib = dir.resolve(file);

			if (Files.isRegularFile(lib)) {
				return lib.toAbsolutePath().toString();
			}
		}

		return null;
	}

	private static byte[] readAll(URL url) {
		try (InputStream in = url.openStream()) {
			byte[] buf = new byte[8192];
			int len = 0;
			int n;

			while ((n = in.read(buf, len, buf.length - len)) != -1) {
				len += n;

				// Doubling when full (8192, 16384, ...) means read is never asked for zero bytes,
				// which would return 0 forever.
				if (len == buf.length) {
					buf = Arrays.copyOf(buf, len * 2);
				}
			}

			return Arrays.copyOf(buf, len);
		} catch (IOException e) {
			throw new RuntimeException("can't read " + url, e);
		}
	}

	// launcher helpers

	public static OperatingSystem detectPlatform() {
		String name = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);

		if (name.startsWith("windows")) {
			return OperatingSystem.Windows;
		} else if (name.startsWith("mac") || name.startsWith("darwin")) {
			return OperatingSystem.MacOs;
		} else if (name.contains("linux")) {
			return OperatingSystem.Linux;
		} else {
			return OperatingSystem.Unknown;
		}
	}

	/**
	 * Reads a launcher version JSON into env: id, main class and game jar (the first one found
	 * along inheritsFrom wins) and its libraries. A library already seen under the same group and
	 * artifact (and natives classifier) is skipped, so the inheriting version's one is kept.
	 */
	public static void readVersionJson(LaunchEnvironment env, Path path) throws IOException {
		Map json;

		try (JsonTextReader reader = new JsonTextReader(path)) {
			json = (Map) JsonLexer.readDocument(reader);
		} catch (RuntimeException e) {
			if (e.getCause() instanceof JsonException) {
				throw (JsonException) e.getCause();
			}

			throw e;
		}

		// Only the first file along the inheritsFrom chain sets these, so the inheriting version
		// wins.
		if (env.versionId == null) {
			env.versionId = (String) json.get("id");
		}

		if (env.mainClass == null) {
			env.mainClass = (String) json.get("mainClass");
		}

		if (env.gameJar == null) {
			env.gameJar = (String) json.get("jar");
		}

		List<Map> libraries = (List<Map>) json.get("libraries");

		if (libraries != null) {
			for (Map lib : libraries) {
				addLibraries(env, lib);
			}
		}

		String parent = (String) json.get("inheritsFrom");

		if (parent != null) {
			readVersionJson(env, env.baseDir.resolve("versions").resolve(parent).resolve(parent + ".json"));
		} else if (env.gameJar == null) {
			env.gameJar = (String) json.get("id");
		}
	}

	private static void addLibraries(LaunchEnvironment env, Map lib) {
		String name = (String) lib.get("name");
		boolean allowed = isAllowed((List<Map>) lib.get("rules"), env.platform);
		String forcedUrl = (String) lib.get("url");
		Map downloads = (Map) lib.get("downloads");
		Map<String, DownloadInfo> urlMap = null;

		if (downloads != null) {
			urlMap = new HashMap<>();

			if (downloads.get("artifact") != null) {
				urlMap.put(null, toDownloadInfo((Map) downloads.get("artifact")));
			}

			Map<String, Map> classifiers = (Map<String, Map>) downloads.get("classifiers");

			if (classifiers != null) {
				for (Map.Entry<String, Map> e : classifiers.entrySet()) {
					urlMap.put(e.getKey(), toDownloadInfo(e.getValue()));
				}
			}
		}

		// The key is the name without its last ':' part: "a.b:c:1.0" gives "a.b:c". A name without
		// ':' gives "".
		String key = name == null ? null : name.substring(0, Math.max(name.lastIndexOf(':'), 0));
		Map natives = (Map) lib.get("natives");
		String classifier = natives == null ? null : (String) natives.get(env.platform.osName);

		// A natives-only library has no main artifact of its own.
		if ((natives == null || urlMap != null && urlMap.containsKey(null)) && (name == null || env.libraryKeys.add(key))) {
			LaunchEnvironment.addLibrary(env, name, allowed, null, null, forcedUrl, urlMap);
		}

		if (classifier != null && env.libraryKeys.add(key + ":natives")) {
			// "natives-windows-${arch}" becomes "natives-windows-64" when the data model, or else
			// os.arch, says 64-bit.
			String arch = System.getProperty("sun.arch.data.model", System.getProperty("os.arch").contains("64") ? "64" : "32");
			Map extract = (Map) lib.get("extract");
			List excludes = extract == null ? null : (List) extract.get("exclude");
			LaunchEnvironment.addLibrary(env, name, allowed, classifier.replace("${arch}", arch), excludes, forcedUrl, urlMap);
		}
	}

	/**
	 * Launcher rules: without rules a library is allowed, otherwise the last rule that applies
	 * decides. A rule applies when it has no os or its os name (and version pattern) match.
	 */
	private static boolean isAllowed(List<Map> rules, OperatingSystem platform) {
		if (rules == null) {
			return true;
		}

		// A list where no rule applies, or an empty one, disallows.
		boolean allowed = false;

		for (Map rule : rules) {
			Map os = (Map) rule.get("os");

			// The version is a regular expression searched in os.version. An invalid one throws
			// PatternSyntaxException.
			if (os == null || (os.get("name") == null || platform.osName.equals(os.get("name")))
					&& (os.get("version") == null || Pattern.compile((String) os.get("version")).matcher(System.getProperty("os.version", "")).find())) {
				allowed = "allow".equals(rule.get("action"));
			}
		}

		return allowed;
	}

	private static DownloadInfo toDownloadInfo(Map json) {
		DownloadInfo info = new DownloadInfo();
		info.url = (String) json.get("url");

		if (json.get("size") instanceof Number) {
			info.size = ((Number) json.get("size")).longValue();
		}

		String sha1 = (String) json.get("sha1");

		if (sha1 != null) {
			info.hash = new byte[sha1.length() / 2];

			for (int i = 0; i < info.hash.length; i++) {
				// Two hex chars make one byte: "0aff" gives {0x0a, (byte) 0xff}. An odd last char
				// is dropped, and non-hex throws NumberFormatException.
				info.hash[i] = (byte) Integer.parseInt(sha1.substring(i * 2, i * 2 + 2), 16);
			}
		}

		return info;
	}

	public static Set<URL> getClassPath(LaunchEnvironment env) {
		return env.classPathUrls;
	}

	public static Set<Path> getNativeDirs(LaunchEnvironment env) {
		return env.nativeDirs;
	}

	public static String getMainClass(LaunchEnvironment env) {
		return env.mainClass;
	}

	public static String getVersionId(LaunchEnvironment env) {
		return env.versionId;
	}

	public static URL getGameUrl(LaunchEnvironment env) throws IOException {
		return env.baseDir.resolve("versions").resolve(env.gameJar).resolve(env.gameJar + ".jar").toUri().toURL();
	}

	public static String positionPrefix(JsonTextReader reader) {
		return (reader.source != null ? reader.source.toString() : "<input>") + ":" + reader.lineNumber + ":" + reader.columnNumber + ": ";
	}

	/**
	 * Maven layout: "g.h:a:v[:c]" gives g/h/a/v/a-v[-c].jar; the classifier argument wins over the
	 * name's own.
	 */
	public static String getLibraryPath(String name, String classifier) {
		String[] parts = name.split(":");
		String artifact = parts[1];
		String version = parts[2];

		// The name's own classifier counts only when none is passed: "a.b:c:1.0:x" gives
		// a/b/c/1.0/c-1.0-x.jar. Fewer than three parts throws ArrayIndexOutOfBoundsException.
		if (classifier == null && parts.length > 3) {
			classifier = parts[3];
		}

		return parts[0].replace('.', '/') + "/" + artifact + "/" + version + "/" + artifact + "-" + version + (classifier == null ? "" : "-" + classifier) + ".jar";
	}

	public static boolean verifyDownload(Path path, DownloadInfo info) throws IOException {
		// The size check runs first, before the whole file is read for hashing. With neither size
		// nor hash set, the file passes.
		if (info.size >= 0 && Files.size(path) != info.size) {
			return false;
		}

		if (info.hash != null) {
			try {
				return MessageDigest.isEqual(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(path)), info.hash);
			} catch (java.security.NoSuchAlgorithmException e) {
				throw new IOException(e);
			}
		}

		return true;
	}

	public static void download(URL url, Path target) throws Exception {
		Files.createDirectories(target.getParent());
		// The part file sits beside the target, so the move stays on one file system and the
		// target is replaced only by a complete copy.
		Path tmp = Files.createTempFile(target.getParent(), target.getFileName().toString(), ".part");

		try {
			try (InputStream in = url.openStream()) {
				Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
			}

			Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
		} finally {
			// After a successful move nothing is left to delete; after a failure the part file is
			// removed.
			Files.deleteIfExists(tmp);
		}
	}
}
