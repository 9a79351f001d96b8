/*
 * Keeps EntryItems as table rows. When checkable, column 0 is a Boolean check box bound to each
 * item's enabled flag, and every other view column c reads item column c-1. Each mutator fires the
 * matching table event so that views repaint.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a {@link BaseTable}: one list entry a row, in the table's columns; where the entries can be
 * switched on and off, a first column of check boxes does that.
 */
class EntryTableModel extends AbstractTableModel {
    private final List<EntryItem> items = new ArrayList<>();
    private final int columns;
    private final String[] headers;
    private final boolean checkable;

    EntryTableModel(int columns, String[] headers) {
        this(columns, headers, false);
    }

    EntryTableModel(int columns, String[] headers, boolean checkable) {
        this.columns = columns;
        this.headers = headers;
        this.checkable = checkable;
    }

    EntryItem getItem(int row) {
        return items.get(row);
    }

    Object[] getItems() {
        return items.toArray();
    }

    /**
     * The item must be an EntryItem, or the cast throws.
     */
    void setItem(FileEntryView item, int row) {
        items.set(row, (EntryItem) item);
        fireTableRowsUpdated(row, row);
    }

    /**
     * Items are equal by their text, so this finds an entry with the same text even when its
     * enabled flag differs.
     */
    boolean containsItem(EntryItem item) {
        return items.contains(item);
    }

    void addItem(EntryItem item) {
        items.add(item);
        // After the add, the new row's index is size-1.
        fireTableRowsInserted(items.size() - 1, items.size() - 1);
    }

    void removeItem(int row) {
        items.remove(row);
        fireTableRowsDeleted(row, row);
    }

    void clear() {
        items.clear();
        fireTableDataChanged();
    }

    void clearItems() {
        clear();
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public int getColumnCount() {
        // Two columns with check boxes give three.
        return checkable ? columns + 1 : columns;
    }

    @Override
    public String getColumnName(int column) {
        // The test sees the column before the post-decrement, so with check boxes view column 2
        // reads headers[1].
        if (checkable && column-- == 0) {
            return "";
        }
        return headers != null ? headers[column] : super.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return checkable && column == 0 ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return checkable && column == 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (checkable && column-- == 0) {
            return items.get(row).isEnabled();
        }
        return items.get(row).getColumn(column, columns);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Only column 0 is editable, so this is the check box's value, and anything but
        // Boolean.TRUE turns the item off.
        items.get(row).setEnabled(Boolean.TRUE.equals(value));
        fireTableCellUpdated(row, column);
    }
}
