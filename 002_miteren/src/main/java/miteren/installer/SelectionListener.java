/*
 * Copies the list's selected value into the shared selected name and enables Next only while
 * something is selected.
 */
package miteren.installer;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener implements ListSelectionListener {
    private JList list;

    public SelectionListener(JList list) {
        this.list = list;
    }

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        // The cast assumes the list holds only strings.
        InstallerUtil.setSelectedName((String) this.list.getSelectedValue());
        InstallerUtil.getNextButton().setEnabled(InstallerUtil.getSelectedName() != null);
    }
}
