/*
 * Lists the NamedFile entries of an EntryListDialog and opens an entry's file through the owning
 * manager's callbacks on a double click.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The list of an {@link EntryListDialog}: a double click opens the entry's file.
 */
class EntryNamedList extends FileList<NamedFile> {
    final EntryListDialog dialog;

    EntryNamedList(EntryListDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                // locationToIndex gives -1 on an empty list, and entries with no file are ignored.
                if (e.getClickCount() == 2 && index >= 0 && getModel().getElementAt(index).file() != null) {
                    dialog.owner.callbacks.openFile(getModel().getElementAt(index).file());
                }
            }
        });
    }
}
