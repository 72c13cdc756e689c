/*
 * Keeps the shared install directory in step with a text field. Any insert, removal or attribute
 * change re-parses the text. When the text is a valid path, it is stored, the selected name is
 * cleared and the callback runs.
 */
package miteren.installer;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PathFieldListener implements DocumentListener {
    private JTextField pathField;
    private Runnable onChange;

    public PathFieldListener(JTextField pathField, Runnable onChange) {
        this.pathField = pathField;
        this.onChange = onChange;
    }

    private void updatePath() {
        Path path;

        try {
            // An empty field parses to an empty path, which is stored like any other. Text that
            // Paths.get rejects leaves the stored directory unchanged and skips the callback.
            path = Paths.get(this.pathField.getText());
        } catch (InvalidPathException ex) {
            path = null;
        }

        if (path != null) {
            InstallerUtil.setDirectory(path);
            InstallerUtil.setSelectedName(null);

            this.onChange.run();
        }
    }

    @Override
    public final void insertUpdate(DocumentEvent event) {
        this.updatePath();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        this.updatePath();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        this.updatePath();
    }
}
