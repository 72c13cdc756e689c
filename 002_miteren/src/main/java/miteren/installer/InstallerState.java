package miteren.installer;

import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shared mutable state for the whole installer, held in static fields.
 */
final class InstallerState {
    public static JButton backButton;
    public static JButton nextButton;
    public static JButton cancelButton;
    public static JLabel titleLabel;
    public static Path jarPath;
    public static Path directory;
    public static boolean serverMode;
    /**
     * Current page index, kept between 0 and 5 by the page listeners.
     */
    public static int page;

    public static String directoryError;
    /**
     * The panel the pages are built in.
     */
    public static JPanel pageContainer;
    /**
     * The chosen Forge version id (client) or server jar name (server), or null.
     */
    public static String selectedName;
}
