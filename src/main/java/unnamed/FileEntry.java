package unnamed;

import java.io.File;

import javax.swing.Icon;

/**
 * A file listed by a {@link FileBrowser}: the file, the name and icon shown for it, and the key it is
 * sorted by.
 */
class FileEntry {
    final FileBrowser<?> browser;
    final File file;
    /** The name shown, read by {@link #refresh()}. */
    String name;
    /** The icon shown, read by {@link #refresh()}. */
    Icon icon;
    /** What the entry is sorted by. */
    FileColumn sortKey = FileColumn.NAME;

    FileEntry(FileBrowser<?> browser, File file) {
        this.browser = browser;
        this.file = file;
        this.name = file.getName();
    }

    void setSortKey(FileColumn key) {
        sortKey = key;
    }

    /** Reads the name and icon that the browser's model gives the file. */
    void refresh() {
        name = browser.fileModel.displayName(file);
        icon = FileItemFactory.createFileItem(file, 0);
    }

    /** The extension of the file's name, without the dot; "" when it has none. */
    String extension() {
        int dot = file.getName().lastIndexOf('.');
        return dot > 0 ? file.getName().substring(dot + 1) : "";
    }

    @Override
    public String toString() {
        return name;
    }
}
