/*
 * Grid cell that turns a plain left click in the text area into opening a link or selecting the
 * clicked row. Clicks get the inherited handling first. The cell finds its own slot in the
 * console's cells to pass when selecting. Spans whose low five attribute bits equal 12 show a hand
 * cursor.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class RowMouseHandler extends GridCell {
    final ConsoleModel console;

    public RowMouseHandler(ConsoleModel model, boolean outFlag) {
        super(model, outFlag);
        console = model;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);

        int xval = e.getX();
        int yval = e.getY();

        // Double clicks, other buttons or held modifier keys stop here.
        if (!(e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1 && e.getModifiersEx() == 0)) {
            return;
        }

        // Clicks left of textOrigin.x fall outside the text and are ignored.
        if (xval < textOrigin.x) {
            return;
        }

        int rowIndex = rowAt(yval, true);

        // A negative index means no row lies under the click.
        if (rowIndex < 0) {
            return;
        }

        // Stays 0 if this cell is not among the first cellCount cells.
        int cellIndex = 0;
        for (int i = 0; i < console.cellCount; ++i) {
            if (console.cells[i] == this) {
                cellIndex = i;
                break;
            }
        }

        int spanIndex = columnAt(xval, rowIndex, false);

        if (!console.openLinkAt(rowIndex, spanIndex)) {
            console.selectLine(rowIndex, cellIndex, false);
        }

    }

    @Override
    protected void updateCursor(int xval, int yval, int trackMode) {
        if (xval >= textOrigin.x) {
            int rowIndex = rowAt(yval, false);

            if (rowIndex >= 0 && rowIndex < console.getLineCount()) {
                int spanIndex = columnAt(xval, rowIndex, false);
                // Masking keeps the low five bits, e.g. 0x2C & 0x1F gives 12.
                int attrFlags = console.lines[rowIndex].charAttributes[spanIndex] & 0x1F;

                if (attrFlags == 12) {
                    component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    return;
                }
            }
        }

        super.updateCursor(xval, yval, trackMode);
    }
}
