package unnamed;

import javax.swing.JLabel;

/**
 * The caption of a setting that is on or off, in the settings dialogs, aligned as given
 * ({@link javax.swing.SwingConstants}).
 */
class IconLabel extends JLabel {
    IconLabel(int alignment, String label) {
        super(label, alignment);
    }
}
