package solsavo.viewer.presentation;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * The label of a presentation viewer's animation delay, wide enough for the longest delay.
 */
class DelayLabel extends JLabel {
    DelayLabel(PresentationView<?> view, String text) {
        super(text);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        size.width = Math.max(size.width, getFontMetrics(getFont()).stringWidth("0.00 s"));
        return size;
    }
}
