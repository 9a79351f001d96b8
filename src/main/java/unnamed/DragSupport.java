/*
 * Lets a component's selected files be dragged out as a copy. The constructor installs the handler
 * on the component. When a drag starts, the supplier is asked for the files, and they are carried
 * in the Java file list flavor.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Lets the files selected in a component be dragged (copied) to other components and programs.
 */
class DragSupport extends TransferHandler {
    private final SelectionSupplier selection;

    /**
     * Installs itself as the component's transfer handler and turns on dragging only for a list;
     * other components must enable it themselves, as the table in DirectoryPopupTrigger does.
     */
    DragSupport(JComponent component, SelectionSupplier selection) {
        this.selection = selection;
        component.setTransferHandler(this);
        if (component instanceof javax.swing.JList<?> list) {
            list.setDragEnabled(true);
        }
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // Copies the selection when the drag starts, so the transfer keeps these files if the
        // selection changes later; an empty selection returns null, which starts no drag.
        List<File> files = new ArrayList<>(selection.get());
        if (files.isEmpty()) {
            return null;
        }
        return new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) {
                return files;
            }
        };
    }
}
