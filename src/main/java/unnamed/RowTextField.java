package unnamed;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * The text field of a row of the field browser, where a class or instance name is typed; it keeps its
 * height in the browser's column of rows.
 */
class RowTextField extends JTextField {
    private final FieldListPanel panel;

    RowTextField(TreeInputRow row, String name, FieldListPanel panel) {
        this.panel = panel;
        setName(name);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Math.max(panel.getWidth(), getPreferredSize().width), getPreferredSize().height);
    }
}
