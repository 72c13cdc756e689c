/*
 * Checks the installer's rules without the wizard. It covers which launcher and server folders are
 * valid, how candidate version and jar names are ordered, and what the command dispatcher returns
 * and prints for help, unknown commands and bad input. It also checks how launcher_profiles.json
 * is edited. Each test starts from reset state with a one-byte jar, and the two run helpers call
 * InstallerUtil.command with its output captured in out and err.
 */
package miteren.installer;

import static miteren.installer.InstallerFixtures.launcherDir;
import static miteren.installer.InstallerFixtures.read;
import static miteren.installer.InstallerFixtures.serverDir;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallerRulesTest {
    @TempDir
    Path temp;
    /**
     * JUnit creates a new instance for each test method by default, so both buffers start empty in
     * every test.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();

    @BeforeEach
    void setUp() throws Exception {
        InstallerFixtures.reset(Files.write(temp.resolve("miteren.jar"), new byte[] {1}));
    }

    @Test
    void launcherDirectoryNeedsVersionsLibrariesAndForge() throws Exception {
        // A null folder gives false rather than an exception.
        assertFalse(InstallerUtil.isValidDirectory(null, false));
        // A folder holding only a vanilla version has no Forge version, so it is invalid.
        assertFalse(InstallerUtil.isValidDirectory(launcherDir(temp.resolve("vanilla"), "1.12.2"), false));
        // This id has no dash after "forge" and still counts as a Forge version.
        Path forge = launcherDir(temp.resolve("forge"), "1.12.2", "1.12.2-forge1.12.2-14.23.5.2847");
        assertTrue(InstallerUtil.isValidDirectory(forge, false));
        // Only the server check applies in server mode.
        assertFalse(InstallerUtil.isValidDirectory(forge, true));
        // Deleting libraries makes the same folder invalid, so both versions and libraries must
        // exist.
        Files.delete(forge.resolve("libraries"));
        assertFalse(InstallerUtil.isValidDirectory(forge, false));
        // A version folder without its JSON is no version.
        Path noJson = launcherDir(temp.resolve("nojson"));
        Files.createDirectories(noJson.resolve("versions/1.12.2-forge-14.23.5.2847"));
        assertFalse(InstallerUtil.isValidDirectory(noJson, false));
    }

    @Test
    void serverDirectoryNeedsServerJarAndForgeServerJar() throws Exception {
        // A Forge universal jar alone fails, and so does a server jar paired with only a Forge
        // installer jar; the valid folder below has both a vanilla server jar and a Forge
        // universal jar.
        assertFalse(InstallerUtil.isValidDirectory(serverDir(temp.resolve("a"), "forge-1.12.2-14.23.5.2847-universal.jar"), true));
        assertFalse(InstallerUtil.isValidDirectory(serverDir(temp.resolve("b"), "minecraft_server.1.12.2.jar",
            "forge-1.12.2-14.23.5.2847-installer.jar"), true));
        Path server = serverDir(temp.resolve("c"), "minecraft_server.1.12.2.jar", "forge-1.12.2-14.23.5.2847-universal.jar");
        assertTrue(InstallerUtil.isValidDirectory(server, true));
        // A valid server folder is not a valid launcher folder.
        assertFalse(InstallerUtil.isValidDirectory(server, false));
    }

    @Test
    void candidatesForgeFirstThenNewestFirstWithoutMiterensOwn() throws Exception {
        Path launcher = launcherDir(temp.resolve("mc"), "1.7.10", "1.12.2", "1.12.2-forge-14.23.5.2847",
            "1.12.2-forge-14.23.5.2860", "1.12.10", "miteren-1.12.2-forge-14.23.5.2860");
        // Forge ids come first with the newer build first (2860 before 2847), then the rest with
        // 1.12.10 above 1.12.2, so version parts compare as numbers and not as text; the miteren-
        // version is left out.
        assertEquals(Arrays.asList("1.12.2-forge-14.23.5.2860", "1.12.2-forge-14.23.5.2847", "1.12.10", "1.12.2", "1.7.10"),
            InstallerUtil.findNames(launcher, false));
        Path server = serverDir(temp.resolve("server"), "minecraft_server.1.12.2.jar", "forge-1.12.2-14.23.5.2768-universal.jar",
            "forge-1.12.2-14.23.5.2860.jar", "forge-1.12.2-14.23.5.2860-installer.jar", "miteren.jar", "server.properties");
        // Forge jars come first, newest first, whether or not their names say universal, then the
        // vanilla server jar, then the Forge installer jar; miteren.jar and server.properties are
        // left out.
        assertEquals(Arrays.asList("forge-1.12.2-14.23.5.2860.jar", "forge-1.12.2-14.23.5.2768-universal.jar",
            "minecraft_server.1.12.2.jar", "forge-1.12.2-14.23.5.2860-installer.jar"), InstallerUtil.findNames(server, true));
        // Equal names compare as 0, and a longer name with the same prefix sorts first, matching
        // the newest-first order above.
        assertTrue(InstallerUtil.compareNames("1.12.2", "1.12.2") == 0);
        assertTrue(InstallerUtil.compareNames("1.12.2.1", "1.12.2") < 0);
    }

    @Test
    void usageAndErrors() throws Exception {
        // help, and the h option with no parameters, both return 0; the usage text goes to out.
        assertEquals(0, run("help"));
        assertTrue(out.toString().startsWith("Usage:"));
        assertEquals(0, run(Collections.<String>emptyList(), "h", null));
        // An unknown command returns 1 and names the command on err.
        assertEquals(1, run("frob"));
        assertTrue(err.toString().startsWith("Unknown command: frob"));

        // An invalid folder gives the window's status text.
        Path vanilla = launcherDir(temp.resolve("vanilla"), "1.12.2");
        err.reset();
        assertEquals(1, run("installclient", vanilla.toString()));
        // The status updater is run by hand with this folder and a Next button set, to get the
        // window's status text; that text must also appear in err.
        InstallerUtil.setDirectory(vanilla);
        InstallerUtil.setNextButton(new JButton());
        JTextArea status = new JTextArea();
        new DirectoryStatusUpdater(status).run();
        assertTrue(err.toString().contains(status.getText()), err.toString());

        Path launcher = launcherDir(temp.resolve("mc"), "1.12.2-forge-14.23.5.2847");
        // A version id that is not in the folder fails with 1 and creates no miteren version
        // folder.
        assertEquals(1, run("installclient", launcher.toString(), "1.12.2-forge-9"));
        assertFalse(Files.exists(launcher.resolve("versions/miteren-1.12.2-forge-9")));
        // installserver on a launcher folder fails because the folder has no server jars.
        assertEquals(1, run("installserver", launcher.toString()));

        // install picks the server for a server folder; the option form takes the folder as value.
        Path server = serverDir(temp.resolve("server"), "minecraft_server.1.12.2.jar", "forge-1.12.2-14.23.5.2847-universal.jar");
        // install without a mode picks the server install here, since the folder passes the server
        // check.
        assertEquals(0, run("install", server.toString()));
        assertTrue(Files.exists(server.resolve("miteren.jar")));
        // The option form passes installclient as the option key with the folder as its value, and
        // the version id as the only parameter.
        assertEquals(0, run(Collections.singletonList("1.12.2-forge-14.23.5.2847"), "installclient", launcher.toString()));
        assertTrue(Files.exists(launcher.resolve("versions/miteren-1.12.2-forge-14.23.5.2847")));
    }

    @Test
    void profileJoinsTheLauncherProfilesOnce() throws Exception {
        Path launcher = launcherDir(temp.resolve("mc"), "1.12.2-forge-14.23.5.2847");
        Path profiles = launcher.resolve("launcher_profiles.json");
        Files.write(profiles, "{\n  \"profiles\" : {\n    \"abc\" : {\n      \"lastVersionId\" : \"1.12.2\"\n    }\n  },\n  \"selectedProfile\" : \"abc\"\n}\n"
            .getBytes(StandardCharsets.UTF_8));
        // Two installs still leave a single miteren entry; it goes in at the start of profiles,
        // and the existing profile and selectedProfile keep their original formatting.
        assertEquals(0, run("installclient", launcher.toString()));
        assertEquals(0, run("installclient", launcher.toString()));
        String text = read(profiles);
        assertEquals("{\n  \"profiles\" : {\n    \"miteren-1.12.2-forge-14.23.5.2847\": {\n      \"name\": \"miteren-1.12.2-forge-14.23.5.2847\",\n" +
            "      \"type\": \"custom\",\n      \"lastVersionId\": \"miteren-1.12.2-forge-14.23.5.2847\"\n    },\n" +
            "    \"abc\" : {\n      \"lastVersionId\" : \"1.12.2\"\n    }\n  },\n  \"selectedProfile\" : \"abc\"\n}\n", text);

        // With an empty profiles object, the entry goes inside it and the outer braces are kept as
        // they were.
        Files.write(profiles, "{\"profiles\": {}}".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, run("installclient", launcher.toString()));
        assertEquals("{\"profiles\": {\n    \"miteren-1.12.2-forge-14.23.5.2847\": {\n      \"name\": \"miteren-1.12.2-forge-14.23.5.2847\",\n" +
            "      \"type\": \"custom\",\n      \"lastVersionId\": \"miteren-1.12.2-forge-14.23.5.2847\"\n    }\n}}", read(profiles));

        // With no profiles key at all, a new profiles object is added at the start and the
        // existing fields follow after a comma.
        Files.write(profiles, "{\"clientToken\": \"x\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, run("installclient", launcher.toString()));
        assertTrue(read(profiles).matches("(?s)\\{\n  \"profiles\": \\{\n    \"miteren-.*\n    }\n  },\"clientToken\": \"x\"}"), read(profiles));
    }

    private int run(String... parameters) {
        return run(Arrays.asList(parameters), null, null);
    }

    /**
     * The options map holds at most one key, and a null option means no options.
     */
    private int run(List<String> parameters, String option, String value) {
        Map<String, String> options = new HashMap<String, String>();

        if (option != null) {
            options.put(option, value);
        }

        return InstallerUtil.command(parameters, options, new PrintStream(out, true), new PrintStream(err, true));
    }
}
