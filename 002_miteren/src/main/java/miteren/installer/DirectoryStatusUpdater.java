/*
 * Shows a status message for the current directory and enables Next only when that directory is
 * valid for the current client or server mode.
 */
package miteren.installer;

import javax.swing.JTextArea;

final class DirectoryStatusUpdater implements Runnable {
    private JTextArea statusArea;

    public DirectoryStatusUpdater(JTextArea area) {
        this.statusArea = area;
    }

    @Override
    public final void run() {
        String directoryError = InstallerUtil.directoryMessage(InstallerUtil.isServerMode());

        // The message and the validity check use the same mode flag, so the text shown always
        // matches the check.
        boolean isValid = InstallerUtil.isValidDirectory(InstallerUtil.getDirectory(), InstallerUtil.isServerMode());

        this.statusArea.setText(
            isValid ? "The selected directory is valid." : directoryError
        );

        InstallerUtil.getNextButton().setEnabled(isValid);
    }
}
