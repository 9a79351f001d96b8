package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * What a colour field shows when its value is a colour of the user's own: a swatch of that colour beside
 * the specified text. The colour is the field's value (an ARGB int).
 */
class PlaceholderLabel extends JLabel implements Icon {
    final FieldEditor field;

    PlaceholderLabel(FieldEditor field, String text) {
        super(text);
        this.field = field;
        setIcon(this);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(new Color((Integer) field.getValue(), true));
        g.fillRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        g.setColor(getForeground());
        g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
    }

    @Override
    public int getIconWidth() {
        return 2 * getIconHeight();
    }

    @Override
    public int getIconHeight() {
        return getFontMetrics(getFont()).getAscent();
    }
}
