package solsavo.viewer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A border that stands for another border and paints it only while it is visible.
 */
public class OnOffBorder implements Border {
    private Border border;

    /** The border this one stands for. */
    public void setBorder(Border border) {
        this.border = border;
    }

    /** Whether the border is painted; always, unless a subclass tells otherwise. */
    public boolean isVisible() {
        return true;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (border != null && isVisible()) {
            border.paintBorder(c, g, x, y, width, height);
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return border == null ? new Insets(0, 0, 0, 0) : border.getBorderInsets(c);
    }

    @Override
    public boolean isBorderOpaque() {
        return border != null && isVisible() && border.isBorderOpaque();
    }
}
