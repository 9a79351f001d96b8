package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.filechooser.FileFilter;

/**
 * The filter box of a file browser: its filters, shown by their descriptions, or a pattern typed in.
 */
class FilterComboBox extends PreferredSizeComboBox<FileFilter> {
    final FileBrowser<?> browser;

    FilterComboBox(FileBrowser<?> browser, String sizePrototype) {
        super(sizePrototype);
        this.browser = browser;
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                    boolean focused) {
                Object shown = value instanceof FileFilter filter ? filter.getDescription() : value;
                return super.getListCellRendererComponent(list, shown, index, selected, focused);
            }
        });
    }
}
