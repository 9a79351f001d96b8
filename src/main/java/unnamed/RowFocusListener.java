package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * When the text field of a row of the field browser loses the focus, the row shows what the text names
 * now.
 */
class RowFocusListener extends FocusAdapter {
    private final TreeInputRow row;
    private final FieldListPanel panel;

    RowFocusListener(TreeInputRow row, FieldListPanel panel) {
        this.row = row;
        this.panel = panel;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (!e.isTemporary() && panel.rows.contains(row)) {
            row.commit(true);
        }
    }
}
