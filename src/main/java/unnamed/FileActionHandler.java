package unnamed;

import java.io.File;
import java.util.List;

public interface FileActionHandler {
    /**
     * Processes the given {@link Project}.
     *
     * @param project the project
     */
    public void processProject(Project project);

    /**
     * Processes the given list of files.
     *
     * @param project the project
     * @param files   the files to be processed
     */
    public void processFiles(Project project, List<? extends File> files);
}
