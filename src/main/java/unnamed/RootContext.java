package unnamed;

import java.awt.Component;
import java.io.File;

/**
 * Asks the user for a file or a folder.
 */
public interface RootContext {
    /**
     * Shows a chooser over the parent and returns the file or folder chosen, or null.
     *
     * @param title what the chooser is for
     * @param fileKind {@link FileKind#DIRECTORY} for a folder, else a file
     */
    File chooseFile(Component parent, String title, FileKind fileKind);
}
