package unnamed;

import java.awt.datatransfer.DataFlavor;

/**
 * The data flavour that marks text this program put on the clipboard as one whole value (see
 * {@link ClipboardHelper#copyText}): pasted into a field, it takes the place of the field's text.
 */
final class FlavorRegistry {
    private static final DataFlavor flavor =
            new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.String", "Whole value");

    private FlavorRegistry() {
    }

    static DataFlavor getFlavor() {
        return flavor;
    }
}
