package unnamed;

import java.awt.Component;
import java.awt.Dimension;

/**
 * The table of the item picker, which offers entries to add to an entry list; its viewport is
 * as tall as its rows, so that the picker fits its items when packed.
 */
class PickerItemTable extends BaseTable {

    /**
     * @param picker the picker dialog that shows the table
     * @param columns the number of columns
     * @param headers the column headers, or null for none
     * @param list the entry list dialog that the picked entries go to
     */
    PickerItemTable(Component picker, int columns, String[] headers, Object list) {
        super(columns, headers);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(super.getPreferredScrollableViewportSize().width,
            getRowHeight() * Math.max(getRowCount(), 1));
    }
}
