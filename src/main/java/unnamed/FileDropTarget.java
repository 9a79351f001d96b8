/*
 * Lets a component take dropped file lists: install registers an AWT drop target on the component
 * that accepts only file lists, asks the FileDropTarget at each point whether a drop is allowed,
 * and hands the dropped files and the point to dropFiles.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Takes files dropped on a component.
 */
public interface FileDropTarget {
    /** The files were dropped at the point. */
    void dropFiles(List<? extends File> files, Point point);

    /** Whether files may be dropped at the point. */
    boolean canDrop(Point point);

    /** Makes the component hand the files dropped on it to the target. */
    static void install(Component component, FileDropTarget target) {
        // Constructing the DropTarget with the component registers it on that component, so the
        // object needs no further reference.
        new DropTarget(component, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
            @Override
            public void dragEnter(DropTargetDragEvent e) {
                // Entering uses the same test as moving, so acceptance is decided in one place.
                dragOver(e);
            }

            @Override
            public void dragOver(DropTargetDragEvent e) {
                if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor) && target.canDrop(e.getLocation())) {
                    e.acceptDrag(DnDConstants.ACTION_COPY);
                } else {
                    e.rejectDrag();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void drop(DropTargetDropEvent e) {
                // Checked again at drop time, since the answer for this point may differ from the
                // last drag event.
                if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || !target.canDrop(e.getLocation())) {
                    e.rejectDrop();
                    return;
                }
                // The drop is accepted before the data is read, as AWT expects for
                // getTransferData.
                e.acceptDrop(DnDConstants.ACTION_COPY);
                try {
                    List<File> files = (List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    target.dropFiles(files, e.getLocation());
                    e.dropComplete(true);
                } catch (UnsupportedFlavorException | IOException failed) {
                    // A transfer that cannot deliver a file list ends the drop as unsuccessful; no
                    // files are passed on.
                    e.dropComplete(false);
                }
            }
        }, true);
    }
}
