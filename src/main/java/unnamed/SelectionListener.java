package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.List;

/**
 * Told by a {@link FileBrowser} what its user does with the files it lists.
 */
public interface SelectionListener {
    /** The files selected now. */
    default void select(List<File> files) {
    }

    /** The file was chosen (double-clicked or Enter) to be opened. */
    default void changed(File file) {
    }

    /** A pop-up menu is asked for over the files, at x, y of the source. */
    default void popup(List<File> files, Component source, int x, int y) {
    }

    /** The browser now lists this folder. */
    default void navigated(File directory) {
    }
}
