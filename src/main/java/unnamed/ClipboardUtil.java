package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Reads the text on the system clipboard.
 */
public final class ClipboardUtil {
    private ClipboardUtil() {
    }

    /** The text on the clipboard, or null when it holds none or cannot be read. */
    public static String getText(Toolkit toolkit) {
        try {
            return (String) toolkit.getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException | IOException | IllegalStateException e) {
            return null;
        }
    }

    /** The same as {@link #getText}. */
    public static String getClipboardText(Toolkit toolkit) {
        return getText(toolkit);
    }
}
