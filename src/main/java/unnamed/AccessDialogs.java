package unnamed;

import java.awt.Component;
import java.io.File;

/**
 * Tells the user of folders that cannot be read.
 */
final class AccessDialogs {
    private AccessDialogs() {
    }

    /** Shows a message when the folder's content cannot be read. */
    static void warnIfDirectoryUnreadable(File directory, Component parent) {
        if (directory.isDirectory() && (!directory.canRead() || directory.list() == null)) {
            MessageDialog.showError(parent, "The folder cannot be read: " + directory.getAbsolutePath());
        }
    }
}
