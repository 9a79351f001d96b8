package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a {@link ValueTable}: one item a row; an entry of a setting ({@link SettingEntry}) shows its
 * parts in the columns, another item its text.
 */
class ValueTableModel extends AbstractTableModel {
    private final List<Object> items = new ArrayList<>();
    private final String[] columnNames;

    ValueTableModel(String[] columnNames) {
        this.columnNames = columnNames;
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object item = items.get(row);
        return item instanceof SettingEntry entry ? entry.getPart(column) : String.valueOf(item);
    }

    Object getItem(int row) {
        return items.get(row);
    }

    Object[] getItems() {
        return items.toArray();
    }

    void addItem(Object item) {
        items.add(item);
        fireTableRowsInserted(items.size() - 1, items.size() - 1);
    }

    /** The same as {@link #addItem}. */
    void addEntry(Object item) {
        addItem(item);
    }

    void removeItem(int row) {
        items.remove(row);
        fireTableRowsDeleted(row, row);
    }

    void clear() {
        items.clear();
        fireTableDataChanged();
    }
}
