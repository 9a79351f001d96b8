package unnamed;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.plaf.FontUIResource;

/**
 * A label in the plain (not bold) style of the look and feel's label font.
 */
@SuppressWarnings("serial")
public class PlainLabel extends JLabel {
    public PlainLabel(String text) {
        super(text);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        Font font = getFont();
        if (font != null && font.getStyle() != Font.PLAIN) {
            setFont(new FontUIResource(font.deriveFont(Font.PLAIN)));
        }
    }
}
