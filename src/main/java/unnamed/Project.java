package unnamed;

import java.io.File;

/**
 * A project: a folder of sources that the program works on as one.
 */
public class Project {
    private final File directory;

    public Project(File directory) {
        this.directory = directory;
    }

    /** The project's folder. */
    public File getDirectory() {
        return directory;
    }

    /** The project's name: the name of its folder. */
    public String getName() {
        return directory.getName();
    }
}
