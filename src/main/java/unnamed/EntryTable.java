package unnamed;

/**
 * The table of an entry list dialog: the entries in their columns, after a column of check boxes that switch
 * each on or off.
 */
class EntryTable extends BaseTable {
    final EntryListDialog2 list;

    EntryTable(EntryListDialog2 list, int columns, String[] headers) {
        super(new EntryTableModel(columns, headers, true), headers);
        this.list = list;
        getColumnModel().getColumn(0).setMaxWidth(getRowHeight() + 8);
    }
}
