package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of an {@link ItemTable}: one list entry a row, in the table's columns.
 */
class ItemTableModel extends AbstractTableModel {
    private final List<ListItem> items = new ArrayList<>();
    private final int columns;
    private final String[] headers;

    ItemTableModel(int columns, String[] headers) {
        this.columns = columns;
        this.headers = headers;
    }

    ListItem getItem(int row) {
        return items.get(row);
    }

    boolean containsItem(ListItem item) {
        return items.contains(item);
    }

    void addItem(ListItem item) {
        items.add(item);
        fireTableRowsInserted(items.size() - 1, items.size() - 1);
    }

    void clear() {
        items.clear();
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public int getColumnCount() {
        return columns;
    }

    @Override
    public String getColumnName(int column) {
        return headers != null ? headers[column] : super.getColumnName(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return items.get(row).getColumn(column, columns);
    }
}
