package unnamed;

import java.io.File;
import java.util.List;

/**
 * The main window as the other parts name it: the application itself, {@link AppContext}, to which
 * everything here hands on.
 */
public class AppWindow extends AppContext {

    AppWindow(String launchArgs) {
        super(launchArgs);
    }

    /**
     * Returns the application's main window, or null before it has started.
     */
    public static AppWindow getInstance() {
        return (AppWindow) AppContext.getInstance();
    }

    /** The main window that the user works in, or null before it has started. */
    public static AppWindow getActive() {
        return getInstance();
    }

    /** The project the user works on, or null when none is open. */
    public Project getCurrentProject() {
        return project;
    }

    /**
     * Opens the files, as the desktop's open requests do.
     *
     * @param line the line (from 1) to show, or -1 for the start
     */
    public void openFiles(List<? extends File> files, boolean select, int line) {
        for (File file : files) {
            if (Project.isProjectFile(file)) {
                openProject(file, this, select, true, true, true, false);
            } else {
                openFile(file.getPath(), Math.max(line, 1), 'o');
            }
        }
    }
}
