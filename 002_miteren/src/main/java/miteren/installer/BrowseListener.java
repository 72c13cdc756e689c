/*
 * Lets the user pick the install directory with a folder chooser. When the user approves a folder,
 * the choice is stored in shared state and any earlier directory error is cleared. The path is
 * then copied into the text field and the supplied callback runs, so other widgets can refresh.
 */
package miteren.installer;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

final class BrowseListener implements ActionListener {
    private Container parent;
    private JTextField pathField;
    private Runnable onChange;

    public BrowseListener(Container parent, JTextField pathField, Runnable onChange) {
        this.parent = parent;
        this.pathField = pathField;
        this.onChange = onChange;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Path path = InstallerState.directory;

        // Walk up to the nearest existing directory to start the chooser in.
        while (path != null && !Files.isDirectory(path)) {
            path = path.getParent();
        }

        // If there is no directory, or none of its ancestors exist, the chooser opens in the
        // utility's default directory.
        if (path == null) {
            path = InstallerUtil.getDefaultDirectory();
        }

        JFileChooser fileChooser = new JFileChooser(path.toFile());
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Hidden folders are listed, so they can be chosen as targets.
        fileChooser.setFileHidingEnabled(false);
        fileChooser.setMultiSelectionEnabled(false);

        if (fileChooser.showDialog(this.parent, "Select") == JFileChooser.APPROVE_OPTION) {
            InstallerState.directory = fileChooser.getSelectedFile().toPath();
            InstallerState.directoryError = null;
            this.pathField.setText(InstallerState.directory.toString());
            // The callback runs only after both the shared state and the field hold the new path.
            this.onChange.run();
        }
    }
}
