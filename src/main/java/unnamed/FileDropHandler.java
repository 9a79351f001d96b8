package unnamed;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Takes files and text dropped on a text field and hands them to the field's owner: dropped text goes in at
 * the point as if typed; dropped files give their paths (separated as in a class path), which either go in
 * the same way or become the field's whole entry.
 */
class FileDropHandler extends DropTargetAdapter {
    final EditorCallbacks callbacks;
    final boolean insertFiles;

    /**
     * @param insertFiles whether dropped files' paths go in as typed text rather than becoming the entry
     */
    FileDropHandler(EditorCallbacks callbacks, boolean insertFiles) {
        this.callbacks = callbacks;
        this.insertFiles = insertFiles;
    }

    @Override
    public void dragEnter(DropTargetDragEvent e) {
        dragOver(e);
    }

    @Override
    public void dragOver(DropTargetDragEvent e) {
        if ((e.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || e.isDataFlavorSupported(DataFlavor.stringFlavor))
                && callbacks.canShowAt(e.getLocation())) {
            e.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            e.rejectDrag();
        }
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        Point point = e.getLocation();
        if (!callbacks.canShowAt(point)) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_COPY);
        Transferable contents = e.getTransferable();
        Object data = ClipboardHelper.getTransferData(contents, DataFlavor.javaFileListFlavor);
        if (data instanceof List<?> files) {
            String paths = files.stream().map(f -> ((File) f).getPath()).collect(Collectors.joining(File.pathSeparator));
            if (insertFiles) {
                callbacks.insertText(paths, point);
            } else {
                callbacks.selectItem(paths, point);
            }
            e.dropComplete(true);
            return;
        }
        data = ClipboardHelper.getTransferData(contents, DataFlavor.stringFlavor);
        if (data instanceof String text) {
            callbacks.insertText(text, point);
        }
        e.dropComplete(data instanceof String);
    }
}
