package unnamed;

import java.io.File;
import java.util.List;

class FileSelection {

    File sourceFile; 
    File targetFile; 
    List<ChoiceEntry> entries; 

    /** The kinds of files that a delete request touches besides the files themselves. */
    private boolean closeOpenFiles;
    private boolean projectFiles;
    private boolean projects;
    private boolean classes;

    FileSelection() {
    }

    /**
     * Creates the answer to a delete request: whether open files are closed, the files are taken out
     * of their projects, the project files are deleted and the compiled classes are deleted.
     */
    FileSelection(boolean closeOpenFiles, boolean projectFiles, boolean projects, boolean classes) {
        this.closeOpenFiles = closeOpenFiles;
        this.projectFiles = projectFiles;
        this.projects = projects;
        this.classes = classes;
    }

    boolean closesOpenFiles() {
        return closeOpenFiles;
    }

    boolean includesProjectFiles() {
        return projectFiles;
    }

    boolean includesProjects() {
        return projects;
    }

    boolean includesClasses() {
        return classes;
    }

}
