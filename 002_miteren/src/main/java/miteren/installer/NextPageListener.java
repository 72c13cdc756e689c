/*
 * Handles the Next button. It raises the shared page number by one and has the utility rebuild the
 * panel for that page.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class NextPageListener implements ActionListener {
    private InstallerFrame installer;
    private JPanel panel;

    public NextPageListener(InstallerFrame installer, JPanel panel) {
        this.installer = installer;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Page 5 is the last page, so the counter stops there.
        if (InstallerState.page >= 5) {
            return;
        }

        InstallerUtil.showPage(this.panel, ++InstallerState.page);
    }
}
