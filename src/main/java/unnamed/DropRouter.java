/*
 * Handles the file drags and drops that no viewer took. Both route methods return false when there
 * is no application context or the data is not a file list. Otherwise they accept the event as a
 * copy, and a drop opens each file in the main window, in list order.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Takes the drags and drops of files that no viewer took: the files open in the main window.
 */
final class DropRouter {
    private static final DropRouter INSTANCE = new DropRouter();

    static DropRouter getInstance() {
        return INSTANCE;
    }

    boolean route(DropTargetDragEvent event) {
        // A drag is accepted only while a context exists to open the files, so elsewhere the
        // cursor shows no drop.
        if (AppContext.getInstance() == null || !event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return false;
        }
        event.acceptDrag(DnDConstants.ACTION_COPY);
        return true;
    }

    @SuppressWarnings("unchecked")
    boolean route(DropTargetDropEvent event) {
        AppContext app = AppContext.getInstance();
        if (app == null || !event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return false;
        }
        // The drop must be accepted before its data is read; it is then reported as complete, or
        // as failed when the file list cannot be read. True is returned in both cases, because the
        // event was taken.
        event.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            for (File file : (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)) {
                app.openFile(file, null, true, true, true, true, false);
            }
            event.dropComplete(true);
        } catch (UnsupportedFlavorException | IOException e) {
            event.dropComplete(false);
        }
        return true;
    }
}
