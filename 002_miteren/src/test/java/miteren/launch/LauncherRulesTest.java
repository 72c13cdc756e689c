/*
 * Checks, one test each, the pieces the launch is built on. The first covers how
 * Launcher.parseArgs splits launcher options from game arguments and finds the main class. The
 * second covers how LauncherUtil reads a version JSON with inheritance, OS rules, library paths
 * and native extraction. The third covers how the JSON reader builds values and reports error
 * positions. Files are built with LauncherLaunchTest's jar and launcherDir helpers in a temp dir
 * made fresh for each test.
 */
package miteren.launch;

import static miteren.launch.LauncherLaunchTest.jar;
import static miteren.launch.LauncherLaunchTest.launcherDir;
import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the launch rests on: argument splitting, version JSON libraries and natives, and JSON
 * errors.
 */
class LauncherRulesTest {
	@TempDir
	Path dir;

	@Test
	void splitsLauncherOptionsFromGameArguments() throws Exception {
		// The option value keeps its case: the game dir is found only under its real name.
		Path game = Files.createDirectories(dir.resolve("Game/Dir"));
		Files.write(game.resolve("game.jar"), jar("net/minecraft/client/main/Main.class", "net/minecraft/server/MinecraftServer.class"));

		// The option name matches whatever its case (--fcl-Mc-Path), and a name=value pair is
		// split. In the expected list, launcher options are dropped and --width=5 becomes --width
		// and 5. The first -- is also dropped, and everything after it passes on unchanged, even
		// --fcl-kept and --x=y.
		MethodHandleEntry entry = Launcher.parseArgs(new String[] {"--fcl-Mc-Path=" + game.resolve("game.jar"), "--fcl-mc-main", "net.minecraft.client.main.Main",
				"--fcl-skip-fc", "--width=5", "--demo", "--", "--fcl-kept", "--x=y"});

		assertEquals(Arrays.asList("--width", "5", "--demo", "--fcl-kept", "--x=y"), entry.parameters);
		assertEquals("net.minecraft.client.main.Main", entry.name);
		assertNotNull(entry.handle);
		// This is true because the game jar named by the path holds the client main class.
		assertTrue(Launcher.hasClientMain());
	}

	@Test
	void readsLibrariesRulesNativesAndInheritance() throws Exception {
		Path natives = Files.createDirectories(dir.resolve("libraries/n/nat/1"));
		// sun.arch.data.model is expected to fill ${arch} in the classifier below, so on a 64-bit
		// JVM the file is nat-1-natives-linux-64.jar. The jar carries a META-INF entry that the
		// exclude list should drop, and a file in a subfolder that should be kept.
		Files.write(natives.resolve("nat-1-natives-linux-" + System.getProperty("sun.arch.data.model") + ".jar"), jar("META-INF/x", "libnat.so", "linux/libsub.so"));
		Path plain = Files.createDirectories(dir.resolve("libraries/p/plain/2"));
		// p:plain:2 is already on disk, and the child JSON's entry for it has no url, so it must
		// be found locally.
		Files.write(plain.resolve("plain-2.jar"), jar("a"));
		// A disallowed library is never fetched; its url would fail if it were.
		String unreachable = ", \"url\": \"http://127.0.0.1:1/\"";
		// The x:notosx rules first allow all and then disallow linux, so on Linux the later rule
		// decides and the library is dropped. p:plain:1 drops out because the child names p:plain
		// at version 2.
		launcherDir(dir, "1.12.2", "{\"name\": \"p:plain:1\"" + unreachable + "},"
				+ "{\"name\": \"w:win:1\"" + unreachable + ", \"rules\": [{\"action\": \"allow\", \"os\": {\"name\": \"windows\"}}]},"
				+ "{\"name\": \"x:notosx:1\"" + unreachable + ", \"rules\": [{\"action\": \"allow\"}, {\"action\": \"disallow\", \"os\": {\"name\": \"linux\"}}]},"
				+ "{\"name\": \"n:nat:1\", \"natives\": {\"linux\": \"natives-linux-${arch}\"}, \"extract\": {\"exclude\": [\"META-INF/\"]}}");
		Path child = Files.createDirectories(dir.resolve("versions/forge"));
		// The child names no jar, so getGameUrl is expected to fall back to the parent's
		// versions/1.12.2/1.12.2.jar. The child's own id and mainClass replace the parent's.
		Files.write(child.resolve("forge.json"), "{\"id\": \"forge\", \"inheritsFrom\": \"1.12.2\", \"mainClass\": \"net.minecraft.launchwrapper.Launch\", \"libraries\": [{\"name\": \"p:plain:2\"}]}".getBytes("UTF-8"));

		// The OS is fixed to Linux so that the rules and the natives key are judged the same on
		// any host.
		LaunchEnvironment env = new LaunchEnvironment(dir, OperatingSystem.Linux);
		LauncherUtil.readVersionJson(env, child.resolve("forge.json"));

		assertEquals("forge", LauncherUtil.getVersionId(env));
		assertEquals("net.minecraft.launchwrapper.Launch", LauncherUtil.getMainClass(env));
		assertEquals(dir.resolve("versions/1.12.2/1.12.2.jar").toUri().toURL(), LauncherUtil.getGameUrl(env));
		// The inheriting version's p:plain wins; the windows-only and linux-disallowed ones are skipped.
		assertEquals(Arrays.asList(plain.resolve("plain-2.jar").toUri().toURL()), Arrays.asList(LauncherUtil.getClassPath(env).toArray()));
		// Only the first native dir is checked; it should hold the extracted files with their
		// subfolders kept and META-INF/ left out.
		Path nativesDir = (Path) LauncherUtil.getNativeDirs(env).iterator().next();
		assertTrue(Files.exists(nativesDir.resolve("libnat.so")));
		assertTrue(Files.exists(nativesDir.resolve("linux/libsub.so")));
		assertFalse(Files.exists(nativesDir.resolve("META-INF/x")));
		// Dots in the group become folders, and a fourth part is the classifier, so g.h:a:1:c
		// gives g/h/a/1/a-1-c.jar.
		assertEquals("g/h/a/1/a-1-c.jar", LauncherUtil.getLibraryPath("g.h:a:1:c", null));
	}

	@Test
	void readsJsonAndNamesLineAndColumnOfErrors() throws Exception {
		Map doc = (Map) JsonLexer.readDocument(new JsonTextReader(new StringReader("{\"a\": [1, 2.5, \"x\\n\\u0041\"], \"b\": {\"c\": null, \"d\": true}, \"e\": []}")));
		assertEquals(Arrays.asList(1L, 2.5, "x\nA"), doc.get("a"));
		assertEquals(true, ((Map) doc.get("b")).get("d"));
		assertEquals(Arrays.asList(), doc.get("e"));

		// Positions are the 1-based line:column of the offending character. For example, 2:7 is
		// the 2 where a colon was due after "b", and 1:10 is the } that cuts tru short.
		for (String[] broken : new String[][] {{"{\"a\": 1,\n  \"b\" 2}", "2:7"}, {"[1, 2", "1:5"}, {"{\"a\": tru}", "1:10"}, {"{} x", "1:4"}}) {
			JsonException e = assertThrows(JsonException.class, () -> JsonLexer.readDocument(new JsonTextReader(new StringReader(broken[0]))));
			// Text read from a plain Reader is named <input> in the message.
			assertTrue(e.getMessage().startsWith("<input>:" + broken[1] + ": "), e.getMessage());
		}

		Path file = dir.resolve("v.json");
		Files.write(file, "{\n\"id\" \"x\"}".getBytes("UTF-8"));
		// launcherDir supplies a valid base dir for the environment. The broken v.json, which
		// lacks the colon after "id" on its second line, is then read, and the error is expected
		// to name the file's path.
		JsonException e = assertThrows(JsonException.class, () -> LauncherUtil.readVersionJson(new LaunchEnvironment(launcherDir(dir, "x", ""), OperatingSystem.Linux), file));
		assertTrue(e.getMessage().startsWith(file + ":2:"), e.getMessage());
	}
}
