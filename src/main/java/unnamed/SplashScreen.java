/*
 * Builds the undecorated startup window: the application's name in large bold type, centred on a
 * white panel with a dark border.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The window shown while the application starts: its name on a plain panel.
 */
class SplashScreen extends JWindow {
    SplashScreen() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.WHITE);
        panel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 2));
        JLabel title = new JLabel(AppInfo.getApplicationName(), SwingConstants.CENTER);
        title.setFont(title.getFont().deriveFont(Font.BOLD, 36f));
        panel.add(title, BorderLayout.CENTER);
        setContentPane(panel);
        // The size is set before centring, because setLocationRelativeTo(null) centres the window
        // on the screen using its current size.
        setSize(400, 200);
        setLocationRelativeTo(null);
    }
}
