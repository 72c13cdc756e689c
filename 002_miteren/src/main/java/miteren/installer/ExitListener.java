/*
 * Ends the JVM with exit status 0 whenever its action fires. The frame attaches it to the Cancel
 * button.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener {
    private InstallerFrame installer;

    public ExitListener(InstallerFrame installer) {
        this.installer = installer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        System.exit(0);
    }
}
