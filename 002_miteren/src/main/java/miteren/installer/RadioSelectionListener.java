/*
 * On a radio button press, sets server mode to whether this listener's button is the group's
 * selected one, and clears the chosen directory.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

final class RadioSelectionListener implements ActionListener {
    private JRadioButton button;
    private ButtonGroup group;

    public RadioSelectionListener(ButtonGroup group, JRadioButton button) {
        this.group = group;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        InstallerState.serverMode = this.group.isSelected(this.button.getModel());
        // A directory's validity depends on the mode, so the earlier choice is dropped when the
        // mode changes.
        InstallerState.directory = null;
    }
}
