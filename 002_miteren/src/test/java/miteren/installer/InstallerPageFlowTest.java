/*
 * Walks the installer wizard from page 0 through page 5, ending with a completed client install,
 * using bare Swing components instead of a window. The title label and the buttons are registered
 * with InstallerUtil first, because showPage and the listeners enable, disable and relabel them.
 * Each step then checks the page, the title and the button states, locating controls by type
 * anywhere in the container tree.
 */
package miteren.installer;

import static miteren.installer.InstallerFixtures.launcherDir;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The wizard without a frame: the page container, the buttons and the listeners the frame attaches.
 */
class InstallerPageFlowTest {
    @TempDir
    Path temp;

    @Test
    void sixPagesFromWelcomeToInstalledClient() throws Exception {
        InstallerFixtures.reset(Files.write(temp.resolve("miteren.jar"), new byte[] {1}));
        Path launcher = launcherDir(temp.resolve("mc"), "1.12.2", "1.12.2-forge-14.23.5.2847", "1.12.2-forge-14.23.5.2860");
        JPanel container = new JPanel();
        InstallerUtil.setTitleLabel(new JLabel());
        InstallerUtil.setBackButton(new JButton());
        InstallerUtil.setNextButton(new JButton());
        InstallerUtil.setCancelButton(new JButton());
        // Both listeners get null as the first argument and the shared container that each page is
        // drawn into.
        NextPageListener next = new NextPageListener(null, container);
        BackPageListener back = new BackPageListener(null, container);

        // On page 0 Back is disabled, and calling its listener directly still leaves the page at
        // 0.
        InstallerUtil.showPage(container, 0);
        assertButtons(false, true);
        back.actionPerformed(null);
        assertEquals(0, InstallerState.page);

        next.actionPerformed(null);
        assertEquals("Client or server", InstallerUtil.getTitleLabel().getText());
        // find returns components in container order, so index 1 is the second radio button, which
        // switches to server mode, and index 0 switches back to client mode.
        List<JRadioButton> radios = find(container, JRadioButton.class);
        radios.get(1).doClick();
        assertTrue(InstallerUtil.isServerMode());
        radios.get(0).doClick();
        assertFalse(InstallerUtil.isServerMode());
        assertButtons(true, true);

        // The directory page starts from the default folder; Next follows the status.
        next.actionPerformed(null);
        // The only text field on the directory page is the path, and it starts out with
        // InstallerUtil's default directory.
        JTextField pathField = find(container, JTextField.class).get(0);
        assertEquals(InstallerUtil.getDefaultDirectory().toString(), pathField.getText());
        // The second text area on the page is the status line.
        JTextArea status = find(container, JTextArea.class).get(1);
        // The status text and the Next button change right after setText, with no Next press, so
        // the directory check runs on every edit.
        pathField.setText(temp.resolve("none").toString());
        assertTrue(status.getText().startsWith("The selected directory is invalid"), status.getText());
        assertButtons(true, false);
        pathField.setText(launcher.toString());
        assertEquals("The selected directory is valid.", status.getText());
        assertButtons(true, true);

        // The newest Forge version is chosen first; another choice survives Back and Next.
        next.actionPerformed(null);
        // Build 2860 comes preselected because the newest Forge version is listed first.
        JList list = find(container, JList.class).get(0);
        assertEquals("1.12.2-forge-14.23.5.2860", list.getSelectedValue());
        list.setSelectedValue("1.12.2-forge-14.23.5.2847", false);
        // Back followed by Next rebuilds the version page, yet the earlier choice of 2847 is kept.
        back.actionPerformed(null);
        next.actionPerformed(null);
        assertEquals("1.12.2-forge-14.23.5.2847", find(container, JList.class).get(0).getSelectedValue());
        assertButtons(true, true);

        next.actionPerformed(null);
        // Page 4 relabels Next as Install.
        assertEquals("Install", InstallerUtil.getNextButton().getText());

        next.actionPerformed(null);
        assertEquals(5, InstallerState.page);
        assertEquals("Installation complete", InstallerUtil.getTitleLabel().getText());
        assertTrue(Files.isRegularFile(launcher.resolve("versions/miteren-1.12.2-forge-14.23.5.2847/miteren-1.12.2-forge-14.23.5.2847.json")));
        assertButtons(false, false);
        assertEquals("Finish", InstallerUtil.getCancelButton().getText());
        // On the last page Next does nothing: the page stays at 5 even when its listener is called
        // directly.
        next.actionPerformed(null);
        assertEquals(5, InstallerState.page);
    }

    private static void assertButtons(boolean back, boolean next) {
        assertEquals(back, InstallerUtil.getBackButton().isEnabled(), "Back enabled");
        assertEquals(next, InstallerUtil.getNextButton().isEnabled(), "Next enabled");
    }

    /**
     * Depth-first search: a matching component is collected without looking inside it, and any
     * other container is searched, so controls in nested panels are found.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();

        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            } else if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }

        return found;
    }
}
