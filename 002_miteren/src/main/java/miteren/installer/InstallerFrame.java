/*
 * When run, builds and shows the installer window. It applies the platform look and feel and
 * resolves the installer jar path. It then lays out a white header with a title label, a central
 * page container and a bottom row of Cancel, Back and Next buttons. The widgets that other classes
 * use are stored through the utility's setters, so listeners reach them through shared state.
 * Listeners are attached last, after the frame is visible.
 */
package miteren.installer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

final class InstallerFrame implements Runnable {
    @Override
    public final void run() {
        // If the look and feel cannot be switched, the error is only printed. Swing's default look
        // stays in place and setup goes on.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JFrame frame = new JFrame("Miteren installer");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The jar path must be known before any page is built. If it cannot be found, a modal
        // error dialog is shown and the program exits with status 1 once the dialog is dismissed.
        InstallerUtil.setJarPath(InstallerUtil.findJarPath());

        if (InstallerUtil.getJarPath() == null) {
            JOptionPane.showMessageDialog(frame, "Unable to determine Miteren jar path.", "Internal error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

        frame.getContentPane().setLayout(new BorderLayout());

        JPanel header = new JPanel();
        header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
        header.setBackground(Color.WHITE);

        InstallerUtil.setTitleLabel(new JLabel());
        // The label starts empty. Here only its bold 24-point font, left alignment and 10-pixel
        // padding are set.
        InstallerUtil.getTitleLabel().setFont(InstallerUtil.getTitleLabel().getFont().deriveFont(Font.BOLD, 24.0F));
        InstallerUtil.getTitleLabel().setAlignmentX(Component.LEFT_ALIGNMENT);
        InstallerUtil.getTitleLabel().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        header.add(InstallerUtil.getTitleLabel());

        header.add(new JSeparator(SwingConstants.HORIZONTAL));

        frame.getContentPane().add(header, BorderLayout.NORTH);

        JPanel pageContainer = new JPanel();
        pageContainer.setLayout(new BoxLayout(pageContainer, BoxLayout.Y_AXIS));
        pageContainer.setBackground(Color.WHITE);
        pageContainer.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        // Kept in shared state for code that builds pages; the Back and Next listeners also
        // receive it directly.
        InstallerUtil.setPageContainer(pageContainer);

        frame.getContentPane().add(pageContainer, BorderLayout.CENTER);

        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
        buttons.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttons.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        InstallerUtil.setCancelButton(new JButton("Cancel"));
        InstallerUtil.setBackButton(new JButton("< Back"));
        // Back starts disabled. The B and N mnemonics give keyboard access to Back and Next.
        InstallerUtil.getBackButton().setEnabled(false);
        InstallerUtil.getBackButton().setMnemonic(KeyEvent.VK_B);
        InstallerUtil.setNextButton(new JButton("Next >"));
        InstallerUtil.getNextButton().setMnemonic(KeyEvent.VK_N);

        // The leading glue pushes the buttons to the right edge, with 20 pixels after Cancel and
        // 10 pixels between Back and Next.
        buttons.add(Box.createHorizontalGlue());
        buttons.add(InstallerUtil.getCancelButton());
        buttons.add(Box.createRigidArea(new Dimension(20, 0)));
        buttons.add(InstallerUtil.getBackButton());
        buttons.add(Box.createRigidArea(new Dimension(10, 0)));
        buttons.add(InstallerUtil.getNextButton());

        frame.getContentPane().add(buttons, BorderLayout.SOUTH);

        // Passing null to setLocationRelativeTo centers the 600 by 480 window on the screen.
        frame.setSize(600, 480);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

        InstallerUtil.getCancelButton().addActionListener(new ExitListener(this));
        InstallerUtil.getBackButton().addActionListener(new BackPageListener(this, pageContainer));
        InstallerUtil.getNextButton().addActionListener(new NextPageListener(this, pageContainer));
    }
}
