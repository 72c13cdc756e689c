package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import miteren.launch.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J4, J5, J7: a server started through miteren.launch.Main with the mod, as a user starts it, on a
 * stand-in Forge server jar: from the class folders (the jar check's own exemption) the mod runs,
 * writes and reads its config, installs its transformers and has the FML tweaker run the game; from
 * a jar the check stops the launch.
 */
class BootLaunchTest {
	@TempDir
	Path dir;

	/**
	 * Path of the folder or jar a class was loaded from. The server jar, the libraries and the
	 * launcher's class folder are all found this way.
	 */
	static String where(Class<?> c) throws Exception {
		return Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
	}

	/** The stand-in game and Forge without the client: a Forge server jar whose main is LaunchWrapper's. */
	static Path serverJar(Path dir) throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "net.minecraft.launchwrapper.Launch");
		Path jar = dir.resolve("forge-server.jar");
		// Everything from the game's code source goes in except the client's main class, which is
		// the one entry left out.
		copy(Paths.get(where(net.minecraft.server.MinecraftServer.class)), jar, manifest, "net/minecraft/client/main/Main.class");
		return jar;
	}

	/** The server jar with these test classes of one's own as the game's. */
	static Path serverJar(Path dir, String... classes) throws Exception {
		Path server = serverJar(dir);
		// The cast picks the newFileSystem(Path, ClassLoader) overload, since a bare null is
		// ambiguous on newer JDKs. The added entries reach the jar when the try closes the file
		// system.
		try (java.nio.file.FileSystem jar = java.nio.file.FileSystems.newFileSystem(server, (ClassLoader) null)) {
			for (String name : classes) {
				// Files.copy makes no missing folders inside the zip, so the package folder (for
				// example "probe") is made first.
				Files.createDirectories(jar.getPath(name).getParent());
				// Fails if the entry already exists in the jar, so each name may be given once.
				Files.copy(Paths.get(where(BootLaunchTest.class), name + ".class"), jar.getPath(name + ".class"));
			}
		}
		return server;
	}

	/** A jar of a class folder or jar, less one entry. */
	static void copy(Path from, Path jar, Manifest manifest, String skip) throws IOException {
		// The manifest constructor writes META-INF/MANIFEST.MF as the first entry, ahead of
		// everything copied.
		try (JarOutputStream out = manifest == null ? new JarOutputStream(Files.newOutputStream(jar)) : new JarOutputStream(Files.newOutputStream(jar), manifest)) {
			if (Files.isDirectory(from)) {
				try (Stream<Path> files = Files.walk(from)) {
					for (Path file : (Iterable<Path>) files::iterator) {
						String name = from.relativize(file).toString().replace(File.separatorChar, '/');
						// The walk starts with the root itself, whose relative name is empty, so
						// it gets no entry. Folder entries end in "/".
						if (Files.isDirectory(file) && !name.isEmpty()) {
							out.putNextEntry(new JarEntry(name + "/"));
						} else if (Files.isRegularFile(file) && !name.equals(skip)) {
							out.putNextEntry(new JarEntry(name));
							out.write(Files.readAllBytes(file));
						}
					}
				}
			} else {
				try (JarFile in = new JarFile(from.toFile())) {
					for (JarEntry entry : java.util.Collections.list(in.entries())) {
						// META-INF is dropped from a source jar because the new manifest is
						// already written, and a second MANIFEST.MF would be a duplicate entry.
						// Folder entries are dropped too.
						if (!entry.isDirectory() && !entry.getName().equals(skip) && !entry.getName().startsWith("META-INF/")) {
							out.putNextEntry(new JarEntry(entry.getName()));
							out.write(readAll(in, entry));
						}
					}
				}
			}
		}
	}

	static byte[] readAll(JarFile jar, JarEntry entry) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		try (java.io.InputStream in = jar.getInputStream(entry)) {
			for (int n; (n = in.read(b)) != -1;)
				buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	/** The libraries the game brings: Log4j, Guava, commons-lang3. */
	static String libraries() throws Exception {
		// Log4j's API and core come from two different code sources, so both are listed.
		return String.join(File.pathSeparator, where(org.apache.logging.log4j.LogManager.class), where(org.apache.logging.log4j.core.Logger.class),
				where(com.google.common.eventbus.EventBus.class), where(org.apache.commons.lang3.JavaVersion.class));
	}

	/**
	 * Captures what Main.main prints and restores System.out even if it throws. The text is
	 * returned only when main returns.
	 */
	static String run(String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			miteren.launch.Main.main(args);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	void serverStartsWithTheModAndItsConfig() throws Exception {
		Path server = serverJar(dir);
		Path game = dir.resolve("game");
		// the launcher's class folder, which holds the mod's jar as miteren/impl.jar
		String[] args = { "nogui", "--fcl-server-jar", server.toString(), "--fcl-class-path", libraries(), "--gameDir", game.toString() };

		String out = run(args);
		// FcBootstrap.init, then GameBootstrap.bootstrap: the FML server tweaker runs the server main
		assertTrue(out.contains("in mc init"), out);
		assertTrue(out.contains("FMLServerTweaker injected into miteren.launch.LauncherUtil"), out);
		assertTrue(out.contains("Launch: [net.minecraftforge.fml.common.launcher.FMLServerTweaker] -> net.minecraft.server.MinecraftServer"), out);
		assertTrue(out.contains("server main [nogui, --gameDir, " + game + "]"), out);
		assertTrue(out.contains("server main loaded by miteren.launch.LauncherUtil on thread main"), out);
		// the core check passed (class folders) and Forge's Loader loaded the injected container
		assertTrue(out.contains("Loader: miteren 2.0.180 (miteren.MiterenModContainer)"), out);
		// the transformers: the loader's chain holds ClassTransformer2, ForgeClassPatcher, TransformerRegistry
		assertEquals("[ClassTransformer2, ForgeClassPatcher, TransformerRegistry]", transformers());

		// first run: the bundled defaults written out
		Path ini = game.resolve("config/miteren.ini");
		// The first run wrote the config from the bundled defaults.
		String defaults = new String(Files.readAllBytes(ini), "UTF-8");
		assertTrue(defaults.contains("[font]\nenlargeUnicode = false\n"), defaults);

		// the user's value wins; the file, lacking a key, is rewritten with it and the user's value
		Files.write(ini, "[font]\nenlargeUnicode = true\n".getBytes("UTF-8"));
		run(args);
		// FcBootstrap is reached by name through the launcher's loader and is not initialized
		// again, so getConfig returns what the second run read.
		Class<?> bootstrap = Class.forName("miteren.bootstrap.FcBootstrap", false, Launcher.getLoader());
		Object config = bootstrap.getMethod("getConfig").invoke(null);
		Object font = config.getClass().getField("font").get(config);
		assertEquals(true, font.getClass().getField("enlargeUnicode").get(font));
		// The whole file is compared, so only the one value may differ from the defaults.
		assertEquals(defaults.replace("enlargeUnicode = false", "enlargeUnicode = true"), new String(Files.readAllBytes(ini), "UTF-8"));
	}

	/**
	 * J8, J9: the launch joins the remapper and the @SideOnly stripping to the loader; the game's own
	 * classes (probe.BootSamples) lose their client members on the server, a client class is refused,
	 * and a class named in the SRG file loads with its mapped names.
	 */
	@Test
	void serverLaunchStripsClientMembersAndRemapsBySrg() throws Exception {
		Path server = serverJar(dir, "probe/BootSamples", "probe/BootSamples$ClientClass", "probe/BootSamples$Mapped");
		Path srg = Files.write(dir.resolve("mappings.srg"), ("FD: probe/BootSamples$Mapped/field_9001_a probe/BootSamples$Mapped/count\n"
				+ "MD: probe/BootSamples$Mapped/func_9002_b (I)Ljava/lang/String; probe/BootSamples$Mapped/describe (I)Ljava/lang/String;\n").getBytes("UTF-8"));
		// Read by the launch for the SRG file. It is cleared in finally so later tests in this JVM
		// do not see it.
		System.setProperty("net.minecraftforge.gradle.GradleStart.srg.srg-mcp", srg.toString());
		try {
			run("nogui", "--fcl-server-jar", server.toString(), "--fcl-class-path", libraries(), "--gameDir", dir.resolve("game").toString());
		} finally {
			System.clearProperty("net.minecraftforge.gradle.GradleStart.srg.srg-mcp");
		}

		ClassLoader loader = Launcher.getLoader();
		Class<?> sided = Class.forName("probe.BootSamples", true, loader);
		assertNotNull(sided.getField("serverField"));
		assertNotNull(sided.getMethod("serverMethod"));
		assertThrows(NoSuchFieldException.class, () -> sided.getField("clientField"));
		assertThrows(NoSuchMethodException.class, () -> sided.getMethod("clientMethod"));
		RuntimeException e = assertThrows(RuntimeException.class, () -> Class.forName("probe.BootSamples$ClientClass", true, loader));
		assertEquals("Trying to load class probe.BootSamples$ClientClass with @SideOnly(Side.CLIENT) on the wrong side (SERVER)", e.getMessage());

		Class<?> mapped = Class.forName("probe.BootSamples$Mapped", true, loader);
		// "count" and "describe" exist only under the SRG's mapped names. Their values come from
		// the class's own code.
		assertEquals(7, mapped.getField("count").get(mapped.newInstance()));
		assertEquals("3 with 7", mapped.getMethod("describe", int.class).invoke(mapped.newInstance(), 3));
	}

	/** J13: in the relaunched game, Forge runs the Tweaker as a mod's tweaker through the retyped ITweaker. */
	@Test
	void forgeRunsTheTweakerAsAModsTweaker() throws Exception {
		Path server = serverJar(dir, "net/minecraftforge/probe/BootCascadeTweaker");
		String out = run("nogui", "--fcl-server-jar", server.toString(), "--fcl-class-path", libraries(), "--tweakClass",
				"net.minecraftforge.fml.common.launcher.FMLServerTweaker", "--tweakClass", "net.minecraftforge.probe.BootCascadeTweaker", "--gameDir", dir.resolve("game").toString());
		assertTrue(out.contains("miteren.legacy.Tweaker took the loader"), out);
		assertTrue(out.contains("server main [nogui, --gameDir, " + dir.resolve("game") + "]"), out);
	}

	/** The launcher's class folder (with the mod's jar as miteren/impl.jar) as one unsigned jar, like target/miteren.jar. */
	static Path miterenJar(Path dir) throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "miteren.launch.Main");
		Path jar = dir.resolve("miteren.jar");
		// Test classes sit in "test-classes", and the launcher's classes in the sibling "classes".
		// A null skip keeps every entry.
		copy(Paths.get(where(BootLaunchTest.class).replace("test-classes", "classes")), jar, manifest, null);
		return jar;
	}

	static String transformers() throws Exception {
		// A private field of the loader, read to get the transformer chain in order.
		java.lang.reflect.Field field = miteren.launch.LauncherUtil.class.getDeclaredField("transformers");
		field.setAccessible(true);
		StringBuilder names = new StringBuilder();
		for (Object t : (Iterable<?>) field.get(Launcher.getLoader()))
			names.append(names.length() == 0 ? "" : ", ").append(t.getClass().getSimpleName());
		return "[" + names + "]";
	}

	@Test
	void launchFromAJarStopsAtTheJarCheck() throws Exception {
		// the launcher and the mod in one unsigned jar, as target/miteren.jar
		Path jar = miterenJar(dir);
		String[] args = { "nogui", "--fcl-server-jar", serverJar(dir).toString(), "--fcl-class-path", libraries(), "--gameDir", dir.resolve("game").toString() };
		// left open: the launcher's shutdown hook still loads from it
		URLClassLoader outer = new URLClassLoader(new URL[] { jar.toUri().toURL() }, ClassLoader.getSystemClassLoader().getParent());
		InvocationTargetException e = assertThrows(InvocationTargetException.class,
				() -> Class.forName("miteren.launch.Main", true, outer).getMethod("main", String[].class).invoke(null, (Object) args));
		assertEquals("The Miteren jar is corrupted or it isn't installed properly. Please re-download.", e.getCause().getMessage());
		// The config is written before the jar check stops the launch.
		assertTrue(Files.exists(dir.resolve("game/config/miteren.ini")));
	}

	/**
	 * J13: loaded as a plain LaunchWrapper tweaker, the jar relaunches the JVM through its launcher,
	 * which runs the mod; being unsigned, the relaunched game then stops at the jar check.
	 */
	@Test
	void tweakerRelaunchesThroughTheLauncher() throws Exception {
		String classPath = String.join(File.pathSeparator, serverJar(dir).toString(), miterenJar(dir).toString(), libraries());
		Path game = dir.resolve("relaunched");
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath,
				"net.minecraft.launchwrapper.Launch", "--tweakClass", "miteren.legacy.Tweaker", "--gameDir", game.toString()).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		// The merged output is read to its end before waitFor. Otherwise a full pipe could block
		// the child.
		for (int n; (n = process.getInputStream().read(b)) != -1;)
			out.write(b, 0, n);
		// The relaunched game ends with exit code 1 after the jar check.
		assertEquals(1, process.waitFor());
		// the relaunched JVM ran the launcher with the mod (FcBootstrap wrote the config), then the check
		assertTrue(out.toString().contains("in mc init"), out.toString());
		assertTrue(out.toString().contains("The Miteren jar is corrupted"), out.toString());
		assertTrue(Files.exists(game.resolve("config/miteren.ini")));
	}

	/**
	 * J4, client: from the launcher's class folder, the client main runs on a game thread while the
	 * main thread runs the GL command loop, which goes on after the game main has ended.
	 */
	@Test
	void clientRunsMainOnAGameThreadAndTheGlLoopOnTheMainThread() throws Exception {
		String launcher = where(BootLaunchTest.class).replace("test-classes", "classes");
		String game = where(net.minecraft.server.MinecraftServer.class);
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-Dorg.apache.logging.log4j.level=INFO",
				"-cp", launcher, "miteren.launch.Main", "--fcl-mc-main", "net.minecraft.launchwrapper.Launch", "--fcl-class-path", game + File.pathSeparator + libraries(),
				"--gameDir", dir.resolve("client").toString(), "--username", "someone").redirectErrorStream(true).start();
		StringBuilder out = new StringBuilder();
		try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream(), "UTF-8"))) {
			// The client never exits by itself, so reading stops at the marker line rather than at
			// the end of the stream.
			for (String line; !out.toString().contains("Id mappings reloaded.") && (line = reader.readLine()) != null;)
				out.append(line).append('\n');
			// The process must still be alive after the wait, because the GL loop goes on after
			// the game main ends.
			Thread.sleep(500);
			assertTrue(process.isAlive(), out.toString());
		} finally {
			// Runs even when an assertion fails, so no JVM is left running.
			process.destroyForcibly().waitFor();
		}
		assertTrue(out.toString().contains("Launch: [net.minecraftforge.fml.common.launcher.FMLTweaker] -> net.minecraft.client.main.Main"), out.toString());
		assertTrue(out.toString().contains("client main [--gameDir, " + dir.resolve("client") + ", --username, someone]"), out.toString());
		// "Thread-" is the default name prefix of an unnamed Thread.
		assertTrue(out.toString().contains("client main loaded by miteren.launch.LauncherUtil on thread Thread-"), out.toString());
		assertTrue(out.toString().contains("[GL thread] INFO  Miteren - Command handler running."), out.toString());
		assertTrue(out.toString().contains("Loader: miteren 2.0.180 (miteren.MiterenModContainer)"), out.toString());
	}
}
