package unnamed;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;

/**
 * Puts text on the system clipboard and takes contents from it, trying again for a moment while another
 * program holds the clipboard.
 */
public final class ClipboardHelper {
    private static final int TRIES = 5;
    private static final long PAUSE_MILLIS = 50;

    private ClipboardHelper() {
    }

    /**
     * Puts the specified text on the system clipboard as one whole value (see {@link FlavorRegistry}); tells
     * the user, over the specified component, when the clipboard cannot be had.
     */
    public static void copyText(String text, Component requestor) {
        Clipboard clipboard = requestor.getToolkit().getSystemClipboard();
        StringSelection contents = new StringSelection(text) {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                DataFlavor[] flavors = super.getTransferDataFlavors();
                DataFlavor[] all = Arrays.copyOf(flavors, flavors.length + 1);
                all[flavors.length] = FlavorRegistry.getFlavor();
                return all;
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return FlavorRegistry.getFlavor().equals(flavor) || super.isDataFlavorSupported(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
                return FlavorRegistry.getFlavor().equals(flavor) ? text : super.getTransferData(flavor);
            }
        };
        for (int i = 0; i < TRIES; i++) {
            try {
                clipboard.setContents(contents, contents);
                return;
            } catch (IllegalStateException e) {
                pause();
            }
        }
        showUnavailable(requestor);
    }

    /**
     * Returns the contents of the specified clipboard, or null when another program keeps holding it; then,
     * if {@code showError}, tells the user over {@code parent}.
     */
    public static Transferable getContentsWithRetry(Clipboard clipboard, Object requestor, boolean showError,
            Component parent) {
        for (int i = 0; i < TRIES; i++) {
            try {
                return clipboard.getContents(requestor);
            } catch (IllegalStateException e) {
                pause();
            }
        }
        if (showError) {
            showUnavailable(parent);
        }
        return null;
    }

    /**
     * Returns the contents' data in the specified flavour, or null when they no longer have it or cannot
     * give it.
     */
    public static Object getTransferData(Transferable contents, DataFlavor flavor) {
        try {
            return contents.getTransferData(flavor);
        } catch (UnsupportedFlavorException | IOException e) {
            return null;
        }
    }

    private static void pause() {
        try {
            Thread.sleep(PAUSE_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void showUnavailable(Component parent) {
        MessageDialog.showError(parent, "The clipboard is in use by another program. Please try again.");
    }
}
