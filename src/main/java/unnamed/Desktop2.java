package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens documentation in the desktop's browser, and writes member signatures as the anchors of
 * API documentation pages.
 */
final class Desktop2 {
    private Desktop2() {
    }

    /** Opens the URI in the browser; shows an error if that cannot be done. */
    static void open(URI uri, Component owner) {
        try {
            Desktop.getDesktop().browse(uri);
        }
        catch (IOException | UnsupportedOperationException | SecurityException e) {
            MessageDialog.showError(owner, e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    /**
     * The anchor of a member in the API documentation under the root, from its signature, e.g.
     * {@code indexOf(java.lang.String)}: documentation of Java 8 writes it
     * {@code indexOf-java.lang.String-}, with {@code :A} for array brackets; later documentation
     * as it is.
     */
    static String encode(String signature, String root) {
        if (root.contains("/8/")) {
            return signature.replace("(", "-").replace(")", "-").replace(",", "-").replace("[]", ":A");
        }
        return signature;
    }
}
