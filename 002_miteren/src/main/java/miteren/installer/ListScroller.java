/*
 * Scrolls its list so the currently selected row is in view when run.
 */
package miteren.installer;

import javax.swing.JList;

final class ListScroller implements Runnable {
    private JList list;

    public ListScroller(JList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        this.list.ensureIndexIsVisible(this.list.getSelectedIndex());
    }
}
