/*
 * Builds the minimal launcher and server folders that the installer tests point the installer at,
 * and resets the installer's static state. launcherDir creates libraries and versions folders with
 * a JSON file per version id that holds only the id. serverDir creates empty files with the given
 * names. reset puts InstallerState back to page 0 with no buttons, directory, error or selection,
 * setting only the given jar path.
 */
package miteren.installer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in launcher and server folders for the installer tests, and a reset of the static state.
 */
final class InstallerFixtures {
    static Path launcherDir(Path dir, String... versionIds) throws IOException {
        Files.createDirectories(dir.resolve("libraries"));
        Files.createDirectories(dir.resolve("versions"));

        for (String id : versionIds) {
            // A version counts only when its folder has a JSON file with the same name;
            // InstallerRulesTest checks that a bare folder is rejected.
            Path versionDir = Files.createDirectories(dir.resolve("versions").resolve(id));
            Files.write(versionDir.resolve(id + ".json"), ("{\"id\": \"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
        }

        return dir;
    }

    static Path serverDir(Path dir, String... jarNames) throws IOException {
        Files.createDirectories(dir);

        for (String name : jarNames) {
            // Zero-byte files, because the folder checks in these tests look only at file names.
            Files.write(dir.resolve(name), new byte[0]);
        }

        return dir;
    }

    static String read(Path path) throws IOException {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    static void reset(Path jarPath) {
        // InstallerState is static and shared by every test in the JVM, so tests call this first
        // to undo what an earlier test left behind.
        InstallerState.backButton = null;
        InstallerState.nextButton = null;
        InstallerState.cancelButton = null;
        InstallerState.titleLabel = null;
        InstallerState.jarPath = jarPath;
        InstallerState.directory = null;
        InstallerState.serverMode = false;
        InstallerState.page = 0;
        InstallerState.directoryError = null;
        InstallerState.pageContainer = null;
        InstallerState.selectedName = null;
    }
}
