package miteren.installer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import miteren.launch.LauncherUtil;
import miteren.launch.OperatingSystem;

/**
 * Static helpers of the installer: the window's pages, directory checks, the install itself and the
 * command line. All state lives in InstallerState.
 */
final class InstallerUtil {
    /**
     * Prefix of the version id the client install writes; such versions are not offered again.
     */
    private static final String VERSION_PREFIX = "miteren-";
    /**
     * The vanilla server jar a server directory must hold to count as valid.
     */
    private static final String SERVER_JAR = "minecraft_server.1.12.2.jar";
    /**
     * Picks the script's name and its batch or shell form.
     */
    static final boolean WINDOWS = LauncherUtil.detectPlatform() == OperatingSystem.Windows;
    /**
     * The 1.12.2 game arguments, with the launcher option first, and Forge's tweaker, which a launch
     * without the mod needs (with the mod, the bootstrap adds it only when none is given).
     */
    private static final String GAME_ARGUMENTS =
        "--username ${auth_player_name} --version ${version_name} --gameDir ${game_directory} " +
        "--assetsDir ${assets_root} --assetIndex ${assets_index_name} --uuid ${auth_uuid} " +
        "--accessToken ${auth_access_token} --userType ${user_type} --versionType ${version_type} " +
        "--tweakClass net.minecraftforge.fml.common.launcher.FMLTweaker";

    /**
     * Printed by help, and also for no command or an unknown one.
     */
    private static final String USAGE =
        "Usage: java -jar miteren.jar [command] [directory] [name]\n" +
        "\n" +
        "  installclient [directory] [version]  add a version and launcher profile that start the Forge 1.12.2\n" +
        "                                       version with Miteren (default: the launcher directory and the\n" +
        "                                       newest Forge 1.12.2 version in it)\n" +
        "  installserver [directory] [jar]      copy Miteren into a Forge 1.12.2 server directory and write a\n" +
        "                                       script that starts the Forge server jar with it (default: the\n" +
        "                                       current directory and its newest Forge 1.12.2 jar)\n" +
        "  install [directory] [name]           installserver for a server directory, else installclient\n" +
        "  help                                 print this text\n" +
        "\n" +
        "The commands may also be given as options, e.g. -installclient <directory>.\n" +
        "Without a command the installer window opens.";

    private InstallerUtil() {
    }

    /**
     * invokeLater runs both on the event thread in the order given.
     */
    public static void launchGui() {
        // The frame is built first; the first page is shown once the frame holds its buttons.
        SwingUtilities.invokeLater(new InstallerFrame());
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                showPage(InstallerState.pageContainer, InstallerState.page);
            }
        });
    }

    /**
     * Rebuilds the container for one page (0 welcome, 1 client or server, 2 directory, 3 version or
     * server jar, 4 confirm, 5 install and done) and sets the title and buttons to match.
     */
    public static void showPage(JPanel container, int page) {
        // Back only on pages 1 to 4 and Next never on page 5; page 4's Next reads Install and page
        // 5's Cancel reads Finish.
        container.removeAll();
        getBackButton().setEnabled(page > 0 && page < 5);
        getNextButton().setEnabled(page < 5);
        getNextButton().setText(page == 4 ? "Install" : "Next >");
        getCancelButton().setText(page == 5 ? "Finish" : "Cancel");
        // Read once per rebuild, so a mode change shows on the next call.
        boolean server = isServerMode();

        switch (page) {
            case 0: {
                getTitleLabel().setText("Welcome to the Miteren installer");
                addText(container, "Miteren is a client and server optimization mod for Minecraft 1.12.2 with Forge.\n\n" +
                    "For a client it adds a version and a launcher profile that start an installed Forge version with " +
                    "Miteren. For a server it copies Miteren into the server directory and writes a script that " +
                    "starts the Forge server with it.\n\nPress Next to continue.");
                break;
            }
            case 1: {
                getTitleLabel().setText("Client or server");
                addText(container, "Where should Miteren be installed?");
                ButtonGroup group = new ButtonGroup();
                JRadioButton client = new JRadioButton("Client: a Minecraft launcher directory", !server);
                JRadioButton serverButton = new JRadioButton("Server: a Minecraft server directory", server);
                group.add(client);
                group.add(serverButton);
                // One listener on both buttons: server mode is on while the server button is selected.
                RadioSelectionListener listener = new RadioSelectionListener(group, serverButton);

                for (JRadioButton button : new JRadioButton[] {client, serverButton}) {
                    button.setOpaque(false);
                    button.setAlignmentX(Component.LEFT_ALIGNMENT);
                    button.addActionListener(listener);
                    container.add(button);
                }

                break;
            }
            case 2: {
                getTitleLabel().setText(server ? "Server directory" : "Launcher directory");
                addText(container, server ? "Select the directory of the Minecraft 1.12.2 server with Forge:" :
                    "Select the directory of the Minecraft launcher (the one holding versions and libraries):");

                // A mode change cleared the directory: start again from the default one.
                if (getDirectory() == null) {
                    setDirectory(getDefaultDirectory());
                    setSelectedName(null);
                }

                JPanel row = new JPanel();
                row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
                row.setOpaque(false);
                row.setAlignmentX(Component.LEFT_ALIGNMENT);
                JTextField pathField = new JTextField(getDirectory().toString());
                // Preferred height as the maximum keeps BoxLayout from stretching the field
                // vertically.
                pathField.setMaximumSize(new Dimension(Integer.MAX_VALUE, pathField.getPreferredSize().height));
                JButton browse = new JButton("Browse...");
                row.add(pathField);
                row.add(Box.createRigidArea(new Dimension(10, 0)));
                row.add(browse);
                container.add(row);
                container.add(Box.createRigidArea(new Dimension(0, 10)));

                JTextArea status = addText(container, "");
                // The status text changes, so it may take the rest of the page.
                status.setMaximumSize(null);
                DirectoryStatusUpdater updater = new DirectoryStatusUpdater(status);
                // Listeners come after the text is set, so showing the page keeps the selected name.
                pathField.getDocument().addDocumentListener(new PathFieldListener(pathField, updater));
                browse.addActionListener(new BrowseListener(container, pathField, updater));
                // Fills the status for the current directory before anything is typed.
                updater.run();
                break;
            }
            case 3: {
                getTitleLabel().setText(server ? "Forge server jar" : "Forge version");
                addText(container, server ? "Select the server jar that Miteren starts:" :
                    "Select the version that Miteren starts:");
                // Listed afresh each time, since the directory may have changed.
                List<String> names = findNames(getDirectory(), server);
                JList list = new JList(names.toArray());
                list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                list.addListSelectionListener(new SelectionListener(list));
                // The last choice stays selected, else the best candidate.
                String name = names.contains(getSelectedName()) ? getSelectedName() : names.isEmpty() ? null : names.get(0);
                setSelectedName(name);
                // Next stays off when the directory offers nothing to pick.
                getNextButton().setEnabled(name != null);
                list.setSelectedValue(name, false);
                JScrollPane scrollPane = new JScrollPane(list);
                scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
                container.add(scrollPane);
                SwingUtilities.invokeLater(new ListScroller(list));
                break;
            }
            case 4: {
                getTitleLabel().setText("Ready to install");
                addText(container, (server ?
                    "Miteren will be copied into " + getDirectory() + " with the script " + scriptName() +
                    ", which starts the server jar " + getSelectedName() + " with Miteren." :
                    "The version " + VERSION_PREFIX + getSelectedName() + " and a launcher profile of the same name will be " +
                    "added to " + getDirectory() + ". It starts the Forge version " + getSelectedName() + " with Miteren.") +
                    "\n\nPress Install to continue.");
                break;
            }
            default: {
                try {
                    String result = install(getDirectory(), getSelectedName(), server);
                    getTitleLabel().setText("Installation complete");
                    addText(container, result);
                } catch (IOException | RuntimeException e) {
                    // Back stays available, so the install can be tried again.
                    getTitleLabel().setText("Installation failed");
                    addText(container, "The installation failed: " + e);
                    getBackButton().setEnabled(true);
                }
            }
        }

        // Glue below the content keeps it at the top of the page.
        container.add(Box.createVerticalGlue());
        container.revalidate();
        container.repaint();
    }

    private static JTextArea addText(JPanel container, String text) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setOpaque(false);
        area.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        area.setAlignmentX(Component.LEFT_ALIGNMENT);
        // As high as the wrapped text at the page's width, so the rest of the page stays below it.
        Insets insets = container.getInsets();
        // Width at least 400, since before the frame is laid out getWidth gives 0; with line wrap
        // the preferred height then follows that width.
        area.setSize(Math.max(container.getWidth() - insets.left - insets.right, 400), 1);
        area.setMaximumSize(new Dimension(Integer.MAX_VALUE, area.getPreferredSize().height));
        container.add(area);
        return area;
    }

    /**
     * A launcher directory holds versions and libraries and a Forge 1.12.2 version; a server
     * directory holds the 1.12.2 server jar and a Forge 1.12.2 server jar.
     */
    public static boolean isValidDirectory(Path directory, boolean server) {
        // A null path, as from an unparsable name, is never valid.
        if (directory == null || (server ? !Files.isRegularFile(directory.resolve(SERVER_JAR)) :
            !Files.isDirectory(directory.resolve("versions")) || !Files.isDirectory(directory.resolve("libraries")))) {
            return false;
        }

        List<String> names = findNames(directory, server);
        // Forge names sort first.
        return !names.isEmpty() && isForgeName(names.get(0));
    }

    private static boolean isForgeName(String name) {
        name = name.toLowerCase(Locale.ENGLISH);
        // Names with installer are left out, so a Forge installer jar is never taken for a server
        // jar.
        return name.contains("forge") && name.contains("1.12.2") && !name.contains("installer");
    }

    /**
     * The versions (client) or jars (server) in the directory, Forge 1.12.2 ones first, each group
     * newest first. Miteren's own versions and jar are left out.
     */
    static List<String> findNames(Path directory, boolean server) {
        List<String> names = new ArrayList<String>();
        Set<String> forgeNames = new HashSet<String>();

        // Client: the subdirectories of versions; server: the files of the directory itself.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(server ? directory : directory.resolve("versions"))) {
            for (Path path : stream) {
                String name = path.getFileName().toString();

                // A server jar is any .jar file except one named as this installer's jar, the copy
                // installServer makes; a version is a subdirectory holding <name>.json, other than
                // Miteren's own.
                if (server ? Files.isRegularFile(path) && name.toLowerCase(Locale.ENGLISH).endsWith(".jar") &&
                    (getJarPath() == null || !name.equals(getJarPath().getFileName().toString())) :
                    Files.isRegularFile(path.resolve(name + ".json")) && !name.startsWith(VERSION_PREFIX)) {
                    names.add(name);

                    if (isForgeName(name)) {
                        forgeNames.add(name);
                    }
                }
            }
        } catch (IOException e) {
            // An unreadable directory has no names.
        }

        // PriorityComparator keeps the order among Forge names, so sort by name first.
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return compareNames(first, second);
            }
        });
        // Collections.sort is stable, so this second sort keeps the name order within each group.
        Collections.sort(names, new PriorityComparator(forgeNames));
        return names;
    }

    /**
     * Newer names first: runs of digits compare as numbers, so 1.12.10 comes before 1.12.2, and
     * the rest compares ignoring case.
     */
    public static int compareNames(String first, String second) {
        // Splits into alternating runs of digits and non-digits, e.g. "1.12.2" into 1, ., 12, .,
        // 2.
        Matcher firstParts = Pattern.compile("\\d+|\\D+").matcher(first);
        Matcher secondParts = Pattern.compile("\\d+|\\D+").matcher(second);

        while (firstParts.find()) {
            // The first name has more parts and all so far were equal, so "1.12.2-b" comes before
            // "1.12.2".
            if (!secondParts.find()) {
                return -1;
            }

            String a = firstParts.group();
            String b = secondParts.group();
            // BigInteger, so digit runs of any length compare without overflow; a digit run
            // against text compares as text.
            int result = Character.isDigit(a.charAt(0)) && Character.isDigit(b.charAt(0)) ?
                new BigInteger(a).compareTo(new BigInteger(b)) : a.compareToIgnoreCase(b);

            if (result != 0) {
                // Negated for newest first: 2860 against 2847 gives -1, so the larger number sorts
                // first.
                return -result;
            }
        }

        // Equal parts in equal number give 0, two empty names included.
        return secondParts.find() ? 1 : 0;
    }

    public static Path getDefaultDirectory() {
        if (isServerMode()) {
            // A server install defaults to the working directory.
            return Paths.get("").toAbsolutePath();
        }

        OperatingSystem os = LauncherUtil.detectPlatform();
        String home = System.getProperty("user.home", ".");

        // Without APPDATA, Windows falls through to the home directory's .minecraft.
        if (os == OperatingSystem.Windows && System.getenv("APPDATA") != null) {
            return Paths.get(System.getenv("APPDATA"), ".minecraft");
        } else if (os == OperatingSystem.MacOs) {
            return Paths.get(home, "Library", "Application Support", "minecraft");
        } else {
            return Paths.get(home, ".minecraft");
        }
    }

    /**
     * The jar this installer runs from, or null when it runs from a class folder.
     */
    public static Path findJarPath() {
        try {
            // A jar is a regular file and a class folder is not; any failure, as a missing code
            // source, gives null.
            Path path = Paths.get(InstallerUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return Files.isRegularFile(path) ? path : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String scriptName() {
        return WINDOWS ? "start-miteren.bat" : "start-miteren.sh";
    }

    /**
     * Installs into a launcher directory (client) or a server directory and returns what was done.
     */
    static String install(Path directory, String name, boolean server) throws IOException {
        // The jar path has to be set first; command sets it before calling.
        Path jar = getJarPath();
        return server ? installServer(jar, directory, name) : installClient(jar, directory, name);
    }

    /**
     * Writes versions/miteren-&lt;id&gt;, inheriting the Forge version so the launcher keeps its
     * libraries, game jar and assets, with this jar as a library and miteren.launch.Main as main
     * class; the launcher finds its base directory as the parent of --assetsDir. Then adds a
     * profile selecting it.
     */
    static String installClient(Path jar, Path directory, String forgeId) throws IOException {
        String id = VERSION_PREFIX + forgeId;
        // Laid out as the Maven path of miteren:miteren:<forgeId>, the library name the version
        // file lists.
        Path library = directory.resolve("libraries").resolve("miteren").resolve("miteren").resolve(forgeId).resolve("miteren-" + forgeId + ".jar");
        Files.createDirectories(library.getParent());
        // Replaced, so installing again updates the jar.
        Files.copy(jar, library, StandardCopyOption.REPLACE_EXISTING);

        // Whole seconds in ISO offset form, used for both time and releaseTime.
        String time = OffsetDateTime.now().withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        Path versionDir = directory.resolve("versions").resolve(id);
        Files.createDirectories(versionDir);
        // --fcl-mcl-version comes before the game arguments and carries the Forge id.
        write(versionDir.resolve(id + ".json"),
            "{\n" +
            "  \"id\": " + quote(id) + ",\n" +
            "  \"inheritsFrom\": " + quote(forgeId) + ",\n" +
            "  \"time\": " + quote(time) + ",\n" +
            "  \"releaseTime\": " + quote(time) + ",\n" +
            "  \"type\": \"release\",\n" +
            "  \"mainClass\": \"miteren.launch.Main\",\n" +
            "  \"minecraftArguments\": " + quote("--fcl-mcl-version " + forgeId + " " + GAME_ARGUMENTS) + ",\n" +
            "  \"libraries\": [\n" +
            "    {\n" +
            "      \"name\": " + quote("miteren:miteren:" + forgeId) + "\n" +
            "    }\n" +
            "  ]\n" +
            "}\n");

        Path profiles = directory.resolve("launcher_profiles.json");
        String profile = quote(id) + ": {\n" +
            "      \"name\": " + quote(id) + ",\n" +
            "      \"type\": \"custom\",\n" +
            "      \"lastVersionId\": " + quote(id) + "\n" +
            "    }";
        // A missing profiles file counts as empty text.
        String text = Files.exists(profiles) ? new String(Files.readAllBytes(profiles), StandardCharsets.UTF_8) : "";

        // A profile under this id from an earlier install is kept as it is.
        if (!Pattern.compile(Pattern.quote(quote(id)) + "\\s*:").matcher(text).find()) {
            Matcher matcher = Pattern.compile("\"profiles\"\\s*:\\s*\\{").matcher(text);

            // Three cases: a profiles object gets the profile as its first member; another object
            // gets a profiles member first; anything else, an empty file included, is replaced by
            // a new object.
            if (matcher.find()) {
                text = insert(text, matcher.end(), "    " + profile);
            } else if (text.trim().startsWith("{")) {
                text = insert(text, text.indexOf('{') + 1, "  \"profiles\": {\n    " + profile + "\n  }");
            } else {
                text = "{\n  \"profiles\": {\n    " + profile + "\n  }\n}\n";
            }

            write(profiles, text);
        }

        return "Installed the version " + id + " and the launcher profile " + id + " into " + directory +
            ". Select that profile in the launcher to play with Miteren.";
    }

    /**
     * Copies this jar into the server directory and writes the script that starts the chosen
     * server jar through it (--fcl-server-jar).
     */
    static String installServer(Path jar, Path directory, String serverJar) throws IOException {
        // The copy keeps the jar's file name, which the script refers to.
        Path target = directory.resolve(jar.getFileName());

        // exists is checked first, so isSameFile is only asked about a file that is there; no copy
        // when the installer already runs from the target.
        if (!Files.exists(target) || !Files.isSameFile(jar, target)) {
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }

        Path script = directory.resolve(scriptName());

        if (WINDOWS) {
            // cd to the script's folder so the relative jar names resolve from anywhere; %* passes
            // on the script's arguments; CRLF line ends.
            write(script, "@echo off\r\ncd /d \"%~dp0\"\r\njava -jar \"" + target.getFileName() + "\" --fcl-server-jar \"" +
                serverJar + "\" %*\r\n");
        } else {
            // exec replaces the shell with Java, and "$@" passes on the script's arguments.
            write(script, "#!/bin/sh\ncd \"$(dirname \"$0\")\"\nexec java -jar '" + target.getFileName() + "' --fcl-server-jar '" +
                serverJar + "' \"$@\"\n");
            script.toFile().setExecutable(true);
        }

        return "Installed Miteren into " + directory + ". Start the server with " + script + ".";
    }

    /**
     * Puts a member at the start of a JSON object's body, with a comma unless the object was empty.
     */
    private static String insert(String text, int start, String member) {
        // Example: "{\n}" at 1 becomes "{\n" + member + "\n\n}"; a non-empty body gets a comma
        // after the member instead.
        return text.substring(0, start) + "\n" + member + (text.substring(start).trim().startsWith("}") ? "\n" : ",") +
            text.substring(start);
    }

    private static void write(Path path, String text) throws IOException {
        Files.write(path, text.getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String text) {
        // Backslashes first, so the backslashes added for quotes are not doubled: a"b becomes
        // "a\"b".
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The window's status text (DirectoryStatusUpdater) and the command line's error for an invalid directory. */
    static String directoryMessage(boolean server) {
        return "The selected directory is invalid, please select a directory containing a valid install of the Minecraft " +
            (server ? "server" : "launcher") + ". A copy of Forge for Minecraft 1.12.2 has to be installed as well.";
    }

    /**
     * help prints the usage; install, installclient and installserver install and end the process
     * with status 1 on an error.
     */
    public static void runCommand(List<String> parameters, Map<String, String> options) {
        // Success returns instead of exiting, so the caller goes on.
        int status = command(parameters, options, System.out, System.err);

        if (status != 0) {
            System.exit(status);
        }
    }

    static int command(List<String> parameters, Map<String, String> options, PrintStream out, PrintStream err) {
        List<String> rest = new ArrayList<String>(parameters);
        // The first parameter, in lower case, may be the command.
        String command = rest.isEmpty() ? null : rest.get(0).toLowerCase(Locale.ENGLISH);
        String directoryName = null;

        // help wins over any other command or option.
        if ("help".equals(command) || options.containsKey("h") || options.containsKey("help")) {
            out.println(USAGE);
            return 0;
        } else if ("install".equals(command) || "installclient".equals(command) || "installserver".equals(command)) {
            // The command word is used up; what remains is [directory] [name].
            rest.remove(0);
        } else if (options.containsKey("installserver") || options.containsKey("installclient") || options.containsKey("install")) {
            // In option form the option's value is the directory and every parameter follows it.
            command = options.containsKey("installserver") ? "installserver" : options.containsKey("installclient") ? "installclient" : "install";
            directoryName = options.get(command);
        } else {
            // Only reached without a display.
            if (command != null) {
                err.println("Unknown command: " + parameters.get(0));
            }

            (command != null ? err : out).println(USAGE);
            // No command prints the usage and succeeds; an unknown one fails with status 1.
            return command != null ? 1 : 0;
        }

        // Taken from the parameters only when no option gave it.
        if (directoryName == null && !rest.isEmpty()) {
            directoryName = rest.remove(0);
        }

        // Found once and kept in InstallerState.
        if (getJarPath() == null) {
            setJarPath(findJarPath());
        }

        if (getJarPath() == null) {
            err.println("Unable to determine Miteren jar path.");
            return 1;
        }

        Path directory = null;

        try {
            // Relative names resolve against the working directory.
            directory = directoryName != null ? Paths.get(directoryName).toAbsolutePath() : null;
        } catch (InvalidPathException e) {
            // Stays null, which is reported as invalid below.
        }

        // install chooses the server when the directory is a server's and not a launcher's.
        InstallerState.serverMode = command.equals("installserver") ||
            command.equals("install") && !isValidDirectory(directory, false) && isValidDirectory(directory, true);

        // The default depends on the mode, so it is taken only after serverMode is set; install
        // with no directory therefore stays a client install.
        if (directoryName == null) {
            directory = getDefaultDirectory();
        }

        if (!isValidDirectory(directory, isServerMode())) {
            err.println((directoryName != null ? directoryName : directory) + ": " + directoryMessage(isServerMode()));
            return 1;
        }

        List<String> names = findNames(directory, isServerMode());
        // names is not empty here, since isValidDirectory required a Forge name first.
        String name = rest.isEmpty() ? names.get(0) : rest.get(0);

        // A given name must be one findNames lists, so Miteren's own versions and jar are refused.
        if (!names.contains(name)) {
            err.println("No " + (isServerMode() ? "server jar " : "version ") + name + " in " + directory + ". Found: " + names);
            return 1;
        }

        try {
            out.println(install(directory, name, isServerMode()));
            return 0;
        } catch (IOException | RuntimeException e) {
            err.println("The installation failed: " + e);
            return 1;
        }
    }

    public static boolean isServerMode() {
        return InstallerState.serverMode;
    }

    public static Path getDirectory() {
        return InstallerState.directory;
    }

    public static void setDirectory(Path directory) {
        InstallerState.directory = directory;
    }

    public static String getSelectedName() {
        return InstallerState.selectedName;
    }

    public static void setSelectedName(String name) {
        InstallerState.selectedName = name;
    }

    public static Path getJarPath() {
        return InstallerState.jarPath;
    }

    public static void setJarPath(Path path) {
        InstallerState.jarPath = path;
    }

    public static void setPageContainer(JPanel container) {
        InstallerState.pageContainer = container;
    }

    public static JButton getNextButton() {
        return InstallerState.nextButton;
    }

    public static void setNextButton(JButton button) {
        InstallerState.nextButton = button;
    }

    public static JButton getBackButton() {
        return InstallerState.backButton;
    }

    public static void setBackButton(JButton button) {
        InstallerState.backButton = button;
    }

    public static JButton getCancelButton() {
        return InstallerState.cancelButton;
    }

    public static void setCancelButton(JButton button) {
        InstallerState.cancelButton = button;
    }

    public static JLabel getTitleLabel() {
        return InstallerState.titleLabel;
    }

    public static void setTitleLabel(JLabel label) {
        InstallerState.titleLabel = label;
    }
}
