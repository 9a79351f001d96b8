package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens web pages and files written by tools in the desktop's browser.
 */
final class BrowserLauncher {
    private BrowserLauncher() {
    }

    /** Whether the desktop has a browser that the program can open pages in. */
    static boolean isAvailable() {
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
    }

    /** Opens the address in the browser; an error if that cannot be done. */
    static void launch(String url) throws IOException {
        if (!isAvailable()) {
            throw new IOException("No browser can be opened on this desktop: " + url);
        }
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (URISyntaxException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** Opens the address in the browser; shows an error over the owner if that cannot be done. */
    static void browse(String url, Component owner) {
        try {
            Desktop2.open(new URI(url), owner);
        } catch (URISyntaxException e) {
            MessageDialog.showError(owner, e.getMessage());
        }
    }

    /**
     * Opens a file that a tool wrote ({@code label} names it) in the browser, at the anchor {@code argument} when
     * it is not empty.
     */
    static void open(File file, String label, String argument, Component parent) {
        String uri = file.toURI().toString();
        browse(argument == null || argument.isEmpty() ? uri : uri + "#" + argument, parent);
    }
}
