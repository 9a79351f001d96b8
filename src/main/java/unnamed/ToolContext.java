/*
 * Answers the plug-in tools' questions from three values fixed at construction: the project (null
 * when none is open) and the active document's file and text area (null when there is none). Each
 * method checks the value it needs and returns null, an empty list, an empty string or a default
 * when that value is null. File charsets are detected again on every call. Class file lists come
 * from Project.findClassFiles, and jar lists come from the project's files whose names end in
 * ".jar".
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import solsavo.FileData;
import solsavo.tool.ActionContext;
import solsavo.tool.DirType;
import solsavo.tool.LocData;

/**
 * What the program tells the plug-in tools of the project it works on and of the open document that an action
 * acts on: the project, or null when none is open; the document's file and text, or null for the project alone.
 */
final class ToolContext implements ActionContext, ProjectStateView {
    private final Project project;
    private final File file;
    private final JTextArea text;

    ToolContext(Project project, File file, JTextArea text) {
        this.project = project;
        this.file = file;
        this.text = text;
    }

    @Override
    public Project getProjectSettings() {
        return project;
    }

    @Override
    public boolean isInProject() {
        return project != null;
    }

    @Override
    public FileData getActiveFile() {
        return file == null ? null : new FileData(file, CharsetDetector.detectCharset(file));
    }

    @Override
    public List<File> getActiveClassFiles() {
        List<File> found = new ArrayList<>();
        // Without a file the list is empty, never null.
        if (file != null) {
            Project.findClassFiles(file, false, false, found, null, project);
        }
        return found;
    }

    @Override
    public Charset getCharset() {
        return file == null ? CharsetDefaults.getDefault() : CharsetDetector.detectCharset(file);
    }

    @Override
    public LocData getLocationData() {
        if (text == null) {
            return null;
        }
        try {
            int caret = text.getCaretPosition();
            int line = text.getLineOfOffset(caret);
            return new LocData(file, line + 1, caret - text.getLineStartOffset(line) + 1);
        } catch (BadLocationException e) {
            return new LocData(file, 1, 1);
        }
    }

    @Override
    public int getTabSize() {
        // A new JTextArea supplies Swing's default tab size when there is no document.
        return text == null ? new JTextArea().getTabSize() : text.getTabSize();
    }

    @Override
    public List<File> getProjectClassAndJarFiles() {
        List<File> found = new ArrayList<>();
        if (project != null) {
            // Class files are collected under the whole project directory, then the jars are
            // appended.
            Project.findClassFiles(project.getDirectory(), false, false, found, null, project);
            found.addAll(jars());
        }
        return found;
    }

    @Override
    public File getProjectDir(DirType type, boolean createIfNeeded) {
        if (project == null) {
            return null;
        }
        // Only DirType.SOURCE maps to the source root; every other type gives the project
        // directory.
        File dir = type == DirType.SOURCE ? project.getDirectory(Project.SOURCE_ROOT) : project.getDirectory();
        if (createIfNeeded) {
            ArchiveExtractor.mkdirs(dir);
        }
        return dir;
    }

    @Override
    public List<FileData> getProjectFiles() {
        List<FileData> files = new ArrayList<>();
        if (project != null) {
            for (File entry : project.getFiles(Project.FILE)) {
                files.add(new FileData(entry, CharsetDetector.detectCharset(entry)));
            }
        }
        return files;
    }

    @Override
    public List<FileData> getProjectTestFiles() {
        List<FileData> files = getProjectFiles();
        // getProjectFiles builds a new list on each call, so the filter only removes entries from
        // that copy.
        files.removeIf(data -> !Project.isTestFile(data.file(), project));
        return files;
    }

    /** The source folders of the project (else its folder) and the jars among its files, as a class path. */
    @Override
    public String getClasspath() {
        if (project == null) {
            return "";
        }
        List<String> path = new ArrayList<>();
        // With no source roots, the project directory alone serves as the one root.
        for (File root : project.getRootsOfKind(Project.SOURCE_ROOT).isEmpty() ? List.of(project.getDirectory())
                : project.getRootsOfKind(Project.SOURCE_ROOT)) {
            path.add(root.getPath());
        }
        jars().forEach(jar -> path.add(jar.getPath()));
        // For a root src and two jars this gives "src:lib/a.jar:lib/b.jar" on Unix-like systems,
        // with ';' as the separator on Windows.
        return String.join(File.pathSeparator, path);
    }

    /**
     * Dereferences project, so callers reach it only after their null check; the ".jar" test is
     * case-sensitive.
     */
    private List<File> jars() {
        List<File> jars = new ArrayList<>(project.getFiles(Project.FILE));
        jars.removeIf(entry -> !entry.getName().endsWith(".jar"));
        return jars;
    }
}
