package unnamed;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.zip.ZipEntry;

/**
 * What the table of a {@link ZipBrowserDialog} shows of an entry, by column (name, size, packed size, time),
 * and the order of the entries that the dialog's sort order asks for.
 */
class EntryModelSupport {
    static final String[] COLUMNS = {"Name", "Size", "Packed", "Modified"};
    final ZipBrowserDialog dialog;

    EntryModelSupport(ZipBrowserDialog dialog) {
        this.dialog = dialog;
    }

    /** The text of the entry's cell in the column. */
    String cellText(ZipEntry entry, int column) {
        return switch (column) {
            case 0 -> entry.getName();
            case 1 -> entry.getSize() < 0 ? "" : ZipBrowserDialog.numberFormat.format(entry.getSize());
            case 2 -> entry.getCompressedSize() < 0 ? "" : ZipBrowserDialog.numberFormat.format(entry.getCompressedSize());
            default -> entry.getTime() < 0 ? "" : ZipBrowserDialog.dateFormatter.format(
                    Instant.ofEpochMilli(entry.getTime()).atZone(ZoneId.systemDefault()));
        };
    }

    /** The order of the dialog's sort order; null for the order of the archive. */
    Comparator<ZipEntry> comparator() {
        return switch (dialog.sortOrder) {
            case SORT_NAME -> Comparator.comparing(ZipEntry::getName, StringOrder::compareNames);
            case SORT_SIZE -> Comparator.comparingLong(ZipEntry::getSize).reversed();
            case SORT_DATE -> Comparator.comparingLong(ZipEntry::getTime).reversed();
            default -> null;
        };
    }
}
