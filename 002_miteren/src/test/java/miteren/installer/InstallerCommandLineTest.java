package miteren.installer;

import static miteren.installer.InstallerFixtures.launcherDir;
import static miteren.installer.InstallerFixtures.read;
import static miteren.installer.InstallerFixtures.serverDir;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import miteren.launch.LaunchEnvironment;
import miteren.launch.LauncherUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallerCommandLineTest {
    /**
     * Forge version id used by both the fixture and the assertions; the installed client version
     * id is this id with "miteren-" in front.
     */
    private static final String FORGE = "1.12.2-forge-14.23.5.2847";

    @TempDir
    Path temp;

    /**
     * installclient and installserver through the installer's main, as "java -jar miteren.jar
     * installclient <dir>" reaches it; the tests run from class folders, so the jar is a file here.
     */
    @Test
    void installClientThenServer() throws Exception {
        // Any bytes would do; they are compared after each install to show that the file was
        // copied unchanged.
        Path jar = Files.write(temp.resolve("miteren.jar"), new byte[] {1, 2, 3});
        // Clears the static installer state left by other tests and sets this file as the jar to
        // install.
        InstallerFixtures.reset(jar);
        Path launcher = launcherDir(temp.resolve("mc"), "1.12.2", FORGE);

        Main.main(new String[] {"installclient", launcher.toString()});

        String id = "miteren-" + FORGE;
        String json = read(launcher.resolve("versions").resolve(id).resolve(id + ".json"));
        assertTrue(json.contains("\"mainClass\": \"miteren.launch.Main\""), json);
        assertTrue(json.contains("\"inheritsFrom\": \"" + FORGE + "\""), json);
        // Captures the quoted minecraftArguments value up to its closing quote; the split on
        // single spaces below treats each space-separated word as one argument.
        Matcher arguments = Pattern.compile("\"minecraftArguments\": \"([^\"]*)\"").matcher(json);
        assertTrue(arguments.find(), json);
        List<String> args = Arrays.asList(arguments.group(1).split(" "));
        // The Forge id is its own argument, and the launcher finds its folder through --assetsDir.
        assertEquals(FORGE, args.get(args.indexOf("--fcl-mcl-version") + 1));
        assertEquals("${assets_root}", args.get(args.indexOf("--assetsDir") + 1));
        // Read as a launcher reads it: main class, and this jar on the class path where it was put.
        LaunchEnvironment env = new LaunchEnvironment(launcher, LauncherUtil.detectPlatform());
        LauncherUtil.readVersionJson(env, launcher.resolve("versions").resolve(id).resolve(id + ".json"));
        assertEquals("miteren.launch.Main", LauncherUtil.getMainClass(env));
        // Maven-style library layout of group/artifact/version/artifact-version.jar, here with
        // group and artifact both miteren and the Forge id as the version.
        Path library = launcher.resolve("libraries/miteren/miteren/" + FORGE + "/miteren-" + FORGE + ".jar");
        assertTrue(LauncherUtil.getClassPath(env).contains(library.toUri().toURL()), LauncherUtil.getClassPath(env).toString());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(library));
        // The launcher profile written by the install selects the new version id.
        assertTrue(read(launcher.resolve("launcher_profiles.json")).contains("\"lastVersionId\": \"" + id + "\""));

        // Empty files named as a vanilla server jar and a Forge universal jar are enough for the
        // folder to pass as a server folder.
        Path server = serverDir(temp.resolve("server"), "minecraft_server.1.12.2.jar", "forge-1.12.2-14.23.5.2847-universal.jar");
        Main.main(new String[] {"installserver", server.toString()});

        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(server.resolve("miteren.jar")));
        // The name of the start script depends on the platform the test runs on.
        String script = read(server.resolve(InstallerUtil.WINDOWS ? "start-miteren.bat" : "start-miteren.sh"));
        assertTrue(script.contains("-jar") && script.contains("miteren.jar") &&
            script.contains("--fcl-server-jar") && script.contains("forge-1.12.2-14.23.5.2847-universal.jar"), script);
    }
}
