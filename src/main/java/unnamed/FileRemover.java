package unnamed;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the open file browsers that files were made, changed or deleted, so that they list them anew.
 */
public final class FileRemover {
    private static final List<FileBrowser<?>> browsers = new CopyOnWriteArrayList<>();

    private FileRemover() {
    }

    /** The browser is told of the changes from now on. */
    static void register(FileBrowser<?> browser) {
        browsers.add(browser);
    }

    /** The browser is told no more. */
    static void unregister(FileBrowser<?> browser) {
        browsers.remove(browser);
    }

    /** The file (or folder) was made or changed. */
    public static void notifyChanged(File file) {
        for (FileBrowser<?> browser : browsers) {
            browser.onFileChanged(file);
        }
    }

    /** The same as {@link #notifyChanged}. */
    public static void process(File file) {
        notifyChanged(file);
    }

    /** The file was deleted. */
    public static void notifyRemoved(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        for (FileBrowser<?> browser : browsers) {
            browser.onFileDeleted(file);
            if (parent != null) {
                browser.onFileChanged(parent);
            }
        }
    }

    /** Files changed where no one knows: every browser lists its folder anew. */
    static void refreshAll() {
        for (FileBrowser<?> browser : browsers) {
            browser.refresh();
        }
    }
}
