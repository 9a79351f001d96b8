package unnamed;

import java.awt.Component;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.table.AbstractTableModel;

/**
 * The entries of the archive that a {@link ZipBrowserDialog} shows, one a row, in the dialog's sort order.
 */
class ZipEntryTableModel extends AbstractTableModel {
    final ZipBrowserDialog dialog;
    private final EntryModelSupport support;
    /** The entries in the order of the archive. */
    private final List<ZipEntry> stored = new ArrayList<>();
    /** The entries in the order shown. */
    private final List<ZipEntry> shown = new ArrayList<>();

    ZipEntryTableModel(ZipBrowserDialog dialog, EntryModelSupport support) {
        this.dialog = dialog;
        this.support = support;
    }

    /**
     * Shows the entries of the archive, none when it is null.
     *
     * @param charset the charset the entries' names were read in, for the message when they cannot be
     * @return false when there is no archive or its entries cannot be read (the user is told why)
     */
    boolean load(ZipFile zip, Component parent, Charset charset) {
        stored.clear();
        boolean loaded = zip != null;
        if (zip != null) {
            try {
                stored.addAll(Collections.list(zip.entries()));
            } catch (IllegalArgumentException e) {
                stored.clear();
                String message = ZipBrowserDialog.decodeErrorMessage(e, charset);
                MessageDialog.showError(parent, message != null ? message : ExceptionFormatter.format(e));
                loaded = false;
            }
        }
        resort();
        fireTableDataChanged();
        return loaded;
    }

    /** Puts the entries in the dialog's sort order. */
    void resort() {
        shown.clear();
        shown.addAll(stored);
        Comparator<ZipEntry> order = support.comparator();
        if (order != null) {
            shown.sort(order);
        }
    }

    /** The entries in the order shown. */
    ZipEntry[] getEntries() {
        return shown.toArray(new ZipEntry[0]);
    }

    @Override
    public int getRowCount() {
        return shown.size();
    }

    @Override
    public int getColumnCount() {
        return EntryModelSupport.COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return EntryModelSupport.COLUMNS[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        return support.cellText(shown.get(row), column);
    }
}
