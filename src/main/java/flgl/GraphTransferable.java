/*
 * Wraps a GraphClipboardData so the AWT clipboard can hold it under one flavor, CCPU.graphFlavor.
 * The clipboard asks for the flavors, checks one, then takes the data.
 */
package flgl;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/** Hands copied graph items to the clipboard in the flavor of {@link CCPU}. */
public class GraphTransferable implements Transferable, ClipboardOwner {
    private final GraphClipboardData data;

    public GraphTransferable(GraphClipboardData data) {
        this.data = data;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {CCPU.graphFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return CCPU.graphFlavor.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any other flavor is refused, so the wrapped object is handed out only for the graph
        // flavor.
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        return data;
    }

    /**
     * Nothing happens when another owner takes the clipboard.
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }
}
