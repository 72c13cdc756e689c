/*
 * Handles the Back button. It lowers the shared page number by one and has the utility rebuild the
 * page panel for that page.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class BackPageListener implements ActionListener {
    private InstallerFrame installer;
    private JPanel panel;

    public BackPageListener(InstallerFrame installer, JPanel panel) {
        this.installer = installer;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Page 0 is the first page, so the counter never goes below zero.
        if (InstallerState.page <= 0) {
            return;
        }

        InstallerUtil.showPage(this.panel, --InstallerState.page);
    }
}
