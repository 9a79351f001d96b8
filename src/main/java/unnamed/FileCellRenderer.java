package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

/**
 * Shows the files of a file browser's list (name and icon) and the folders of its path box (indented by
 * their depth).
 */
class FileCellRenderer extends DefaultListCellRenderer {
    /** The indent of each level of the path box, in pixels. */
    private static final int INDENT = 12;
    final FileBrowser<?> browser;

    FileCellRenderer(FileBrowser<?> browser) {
        this.browser = browser;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
            boolean focused) {
        super.getListCellRendererComponent(list, value, index, selected, focused);
        if (value instanceof FileEntry entry) {
            setText(entry.name);
            setIcon(entry.icon);
        } else if (value instanceof FileEntry2 folder) {
            setText(folder.label());
            setIcon(FileItemFactory.createFileItem(folder.file(), 0));
            setBorder(new EmptyBorder(0, index < 0 ? 0 : folder.order() * INDENT, 0, 0));
        }
        return this;
    }
}
