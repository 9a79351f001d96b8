package unnamed;

import java.io.File;

import javax.swing.UIManager;

/**
 * Where the program's file choosers start: the folder last chosen in one, at first the user's default
 * folder; and the base size that spacing between controls follows.
 */
public final class ChooserDefaults {
    private static File directory;

    private ChooserDefaults() {
    }

    /** The folder where a file chooser starts. */
    public static synchronized File getDefaultDirectory() {
        if (directory == null || !directory.isDirectory()) {
            directory = javax.swing.filechooser.FileSystemView.getFileSystemView().getDefaultDirectory();
        }
        return directory;
    }

    /** Remembers the folder where the next file chooser starts. */
    public static synchronized void setDefaultDirectory(File folder) {
        directory = folder;
    }

    /** The same as {@link #getDefaultDirectory()}. */
    public static File getDirectory() {
        return getDefaultDirectory();
    }

    /** The same as {@link #getDefaultDirectory()}. */
    public static File getStartDirectory() {
        return getDefaultDirectory();
    }

    /** The same as {@link #getDefaultDirectory()}. */
    public static File defaults() {
        return getDefaultDirectory();
    }

    /** The same as {@link #getDefaultDirectory()}. */
    public static File current() {
        return getDefaultDirectory();
    }

    /** The size of the look and feel's label font, in points. */
    public static int getBaseSize() {
        java.awt.Font font = UIManager.getFont("Label.font");
        return font != null ? font.getSize() : 12;
    }
}
