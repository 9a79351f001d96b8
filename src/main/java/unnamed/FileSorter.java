package unnamed;

import java.util.Comparator;

/**
 * The order of a file browser's list: folders first, then by the chosen column, then by name.
 */
class FileSorter implements Comparator<FileEntry> {
    final FileBrowser<?> browser;
    /** The column the list is sorted by. */
    FileColumn key = FileColumn.NAME;

    FileSorter(FileBrowser<?> browser) {
        this.browser = browser;
    }

    void setColumn(FileColumn column) {
        key = column;
    }

    @Override
    public int compare(FileEntry a, FileEntry b) {
        boolean folderA = a.file.isDirectory();
        boolean folderB = b.file.isDirectory();
        if (folderA != folderB) {
            return folderA ? -1 : 1;
        }
        int order = 0;
        if (key == FileColumn.EXTENSION) {
            order = StringOrder.compare(a.extension(), b.extension());
        } else if (key == FileColumn.TYPE) {
            order = Integer.compare(typeOf(a), typeOf(b));
        }
        return order != 0 ? order : StringOrder.compareNames(a.file.getName(), b.file.getName());
    }

    /** The first document kind of the file, or a number above all kinds when it has none. */
    private static int typeOf(FileEntry entry) {
        java.util.List<Integer> codes = ChooserSupport.typeCodes(entry.file);
        return codes.isEmpty() ? Integer.MAX_VALUE : codes.get(0);
    }
}
