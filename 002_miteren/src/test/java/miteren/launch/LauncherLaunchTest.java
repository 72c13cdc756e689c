/*
 * Runs the launcher's Main end to end with --fcl-skip-fc on a launcher folder built in a temp dir,
 * and captures stdout to read what the game's main printed. The static helpers build that folder:
 * a version JSON whose library entries are passed as raw JSON, and a game jar holding two classes
 * copied from the test class path. LauncherRulesTest also uses the jar and launcherDir helpers. A
 * local HTTP server hands out one library jar, so the launcher's download and its size and hash
 * check run without the network. Exceptions thrown by Main pass straight through run to
 * assertThrows.
 */
package miteren.launch;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J3: the game started through miteren.launch.Main with --fcl-skip-fc, as a user runs it, on a
 * stand-in launcher folder.
 */
class LauncherLaunchTest {
	/**
	 * JUnit makes a fresh empty folder for each test and deletes it afterwards, so the two tests
	 * never see each other's files.
	 */
	@TempDir
	Path dir;

	/** A jar holding the given entries; a name ending in .class takes that class's bytes. */
	static byte[] jar(String... entries) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// The jar stream must be closed before toByteArray below, because closing writes the zip's
		// central directory; bytes taken any earlier would not open as a jar.
		try (JarOutputStream jar = new JarOutputStream(out)) {
			for (String entry : entries) {
				jar.putNextEntry(new ZipEntry(entry));

				if (entry.endsWith(".class")) {
					// A .class entry gets the compiled class of that name from the test class
					// path, so the jar holds classes the launcher can really load; the class must
					// be on that path, since a missing resource gives null.
					try (InputStream in = LauncherLaunchTest.class.getClassLoader().getResourceAsStream(entry)) {
						byte[] buf = new byte[in.available()];
						jar.write(buf, 0, in.read(buf));
					}
				} else {
					jar.write(entry.getBytes(StandardCharsets.UTF_8));
				}
			}
		}

		return out.toByteArray();
	}

	/** versions/<id>/<id>.json with the given libraries, the stand-in game jar as its jar. */
	static Path launcherDir(Path dir, String id, String libraries) throws IOException {
		Path version = Files.createDirectories(dir.resolve("versions").resolve(id));
		// The libraries folder is made even when it stays empty, because
		// refusesBaseDirWithoutVersionsAndLibraries expects a base dir lacking these two folders
		// to be rejected.
		Files.createDirectories(dir.resolve("libraries"));
		Files.write(version.resolve(id + ".jar"), jar("net/minecraft/client/main/Main.class", "net/minecraft/server/MinecraftServer.class"));
		// libraries is pasted in raw, so callers pass comma-separated JSON objects, and an empty
		// string gives an empty array.
		Files.write(version.resolve(id + ".json"), ("{\"id\": \"" + id + "\", \"mainClass\": \"net.minecraft.client.main.Main\",\n \"libraries\": [" + libraries + "]}").getBytes(StandardCharsets.UTF_8));
		return dir;
	}

	static String sha1(byte[] data) throws Exception {
		StringBuilder sb = new StringBuilder();

		for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
			// %02x keeps leading zeros and prints a negative byte as its unsigned value, so -1
			// becomes ff and the whole digest becomes 40 lowercase hex digits.
			sb.append(String.format("%02x", b));
		}

		return sb.toString();
	}

	static String run(String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Main prints through System.out, so System.out is swapped for a buffer. The finally block
		// puts the old stream back even when Main throws, and the exception still reaches the
		// caller's assertThrows.
		System.setOut(new PrintStream(out, true));

		try {
			Main.main(args);
		} finally {
			System.setOut(old);
		}

		return out.toString();
	}

	@Test
	void launchesGameThroughLoaderAndFetchesMissingLibrary() throws Exception {
		byte[] lib = jar("lib/Thing.txt");
		// Port 0 lets the system pick a free port, which is read back through getAddress. The
		// server answers every path under / with lib, so the /thing.jar part of the url is never
		// checked.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, lib.length);

			try (OutputStream body = exchange.getResponseBody()) {
				body.write(lib);
			}
		});
		server.start();

		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/thing.jar";
			String good = "{\"name\": \"t:thing:1\", \"downloads\": {\"artifact\": {\"url\": \"" + url + "\", \"sha1\": \"" + sha1(lib) + "\", \"size\": " + lib.length + "}}}";
			launcherDir(dir, "1.12.2", good);

			// Launcher options start with --fcl-, and only --username someone is meant for the
			// game. The first assertion expects --version 1.12.2 to be appended after it.
			String out = run("--fcl-mcl-base-dir", dir.toString(), "--fcl-mcl-version", "1.12.2", "--fcl-skip-fc", "--username", "someone");

			assertTrue(out.contains("client main [--username, someone, --version, 1.12.2]"), out);
			assertTrue(out.contains("loaded by miteren.launch.LauncherUtil"), out);
			// The library name t:thing:1 maps to group/artifact/version/artifact-version.jar under
			// libraries.
			assertArrayEquals(lib, Files.readAllBytes(dir.resolve("libraries/t/thing/1/thing-1.jar")));
			assertTrue(Launcher.getLoader().getResource("lib/Thing.txt") != null);

			// A download whose hash differs is refused and not kept.
			launcherDir(dir, "bad", good.replace("t:thing:1", "t:other:1").replace(sha1(lib), sha1(new byte[1])));
			RuntimeException e = assertThrows(RuntimeException.class, () -> run("--fcl-mcl-base-dir", dir.toString(), "--fcl-mcl-version", "bad", "--fcl-skip-fc"));
			assertTrue(e.getMessage().contains("size/hash mismatch"), e.getMessage());
			assertFalse(Files.exists(dir.resolve("libraries/t/other/1/other-1.jar")));
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges.
			server.stop(0);
		}
	}

	@Test
	void refusesBaseDirWithoutVersionsAndLibraries() {
		// The temp dir is still empty at this point, with neither a versions folder nor a
		// libraries folder.
		RuntimeException e = assertThrows(RuntimeException.class, () -> run("--fcl-mcl-base-dir", dir.toString(), "--fcl-mcl-version", "1.12.2", "--fcl-skip-fc"));
		assertTrue(e.getMessage().contains("invalid launcher base dir"), e.getMessage());
		// A version with neither a base dir nor --assetsDir to find one.
		e = assertThrows(RuntimeException.class, () -> run("--fcl-mcl-version", "1.12.2", "--fcl-skip-fc"));
		assertTrue(e.getMessage().contains("invalid launcher base dir"), e.getMessage());
	}
}
