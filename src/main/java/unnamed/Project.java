package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import solsavo.tool.ToolState;

/**
 * A project: a project file (with the extension {@link #getExtension()}) that holds the project's settings
 * and its entries (files and folders, each of a kind), in the folder of the project. The projects that
 * were loaded are kept open until they are removed.
 */
public class Project {
    /** The kind of the entries added with {@link #addFile}. */
    static final int FILE = 0;
    /** The kind of the source folders. */
    static final int SOURCE_ROOT = 1;

    private static final String EXTENSION = ".project";
    private static final String SETTING = "setting.";
    private static final String NAMED = "named.";
    private static final String ENTRY = "entry.";
    /** The open projects, in the order they were opened. */
    private static final List<Project> projects = new ArrayList<>();

    private File file;
    private final File directory;
    private final CharsetDefaults settings = CharsetDefaults.forProject();
    private final Properties named = new Properties();
    private final List<Entry> entries = new ArrayList<>();

    /** An entry of the project: a file or folder (or, when {@code glob}, a pattern of files) of a kind. */
    private record Entry(int kind, boolean glob, String path) {
    }

    /** A project with no project file yet, in the folder. */
    public Project(File directory) {
        this.directory = directory;
    }

    /** The project of the project file, in the file's folder; not read yet. */
    private Project(File directory, File file) {
        this.directory = directory;
        this.file = file;
    }

    private static Project ofFile(File projectFile) {
        File absolute = projectFile.getAbsoluteFile();
        return new Project(absolute.getParentFile(), absolute);
    }

    /** The extension of project files, with its dot. */
    public static String getExtension() {
        return EXTENSION;
    }

    /** The same as {@link #getExtension()}. */
    public static String getFileExtension() {
        return EXTENSION;
    }

    /** The name a new project file gets before the user names it: the extension alone. */
    public static String getDefaultName() {
        return EXTENSION;
    }

    /** Whether the file is a project file, by its name. */
    public static boolean isProjectFile(File file) {
        return file != null && file.getName().length() > EXTENSION.length()
                && StringUtils.matchesExtension(file.getName(), EXTENSION);
    }

    /** The same as {@link #isProjectFile}. */
    public static boolean isProject(File file) {
        return isProjectFile(file);
    }

    /** The open projects. */
    public static synchronized List<Project> getProjects() {
        return new ArrayList<>(projects);
    }

    /** The same as {@link #getProjects()}. */
    public static List<Project> getAllProjects() {
        return getProjects();
    }

    /** The same as {@link #getProjects()}. */
    public static List<Project> getOpenProjects() {
        return getProjects();
    }

    /** The same as {@link #getProjects()}. */
    public static List<Project> listAll() {
        return getProjects();
    }

    /** The open project whose project file this is, or null. */
    public static synchronized Project find(File projectFile) {
        for (Project project : projects) {
            if (project.file != null && PathUtil2.sameFile(project.file, projectFile)) {
                return project;
            }
        }
        return null;
    }

    /** The same as {@link #find}. */
    public static Project findProject(File projectFile) {
        return find(projectFile);
    }

    /** The open projects that the file or folder is an entry of, or lies in a folder entry of. */
    public static synchronized List<Project> findProjects(File file) {
        List<Project> found = new ArrayList<>();
        for (Project project : projects) {
            if (project.containsFile(file)) {
                found.add(project);
            }
        }
        return found;
    }

    /** The open project of the settings, or null when they are not a project's. */
    public static synchronized Project forSettings(CharsetDefaults settings) {
        for (Project project : projects) {
            if (project.settings == settings) {
                return project;
            }
        }
        return null;
    }

    /** The open project of the project file, else the project read from it; null when it cannot be read. */
    public static Project fromFile(File projectFile) {
        Project open = find(projectFile);
        return open != null ? open : load(projectFile);
    }

    /** Reads the project from its file and opens it (the open one if it is open); null when the file cannot be read. */
    public static Project load(File projectFile) {
        Project open = find(projectFile);
        if (open != null) {
            return open;
        }
        Project project = ofFile(projectFile);
        try {
            project.read();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        synchronized (Project.class) {
            projects.add(project);
        }
        return project;
    }

    /**
     * Writes a new project file with the settings and opens the project; the folders up to it are made.
     *
     * @param replace whether a file that is there already may be replaced
     * @return whether it was written; if not, the user was told why
     */
    public static boolean create(File projectFile, Component parent, boolean replace, List<ChoiceEntry> settings) {
        if (projectFile.exists() && !replace) {
            MessageDialog.showError(parent, "The file exists already: " + projectFile.getAbsolutePath());
            return false;
        }
        Project project = ofFile(projectFile);
        for (ChoiceEntry setting : settings) {
            project.settings.values().put(setting.key, setting.getValue());
        }
        File folder = projectFile.getAbsoluteFile().getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            MessageDialog.showError(parent, "The folder cannot be made: " + folder.getAbsolutePath());
            return false;
        }
        String error = project.write(project.file);
        if (error != null) {
            MessageDialog.showError(parent, error);
            return false;
        }
        Project open = find(projectFile);
        synchronized (Project.class) {
            if (open != null) {
                projects.remove(open);
            }
            projects.add(project);
        }
        return true;
    }

    /**
     * Adds the class files that belong to {@code file} to {@code found}: those under it when it is a folder,
     * else those compiled from it (its name with the class extension, and its nested classes), beside it.
     *
     * @param sources whether source files are collected too
     * @param hidden whether hidden files are collected too
     * @param holder if not null, gets the file scanned and the files found
     * @param project the project the file belongs to, or null
     */
    public static void scanFiles(File file, boolean sources, boolean hidden, Collection<File> found,
            FileHolder holder, Project project) {
        List<File> scanned = new ArrayList<>();
        if (file.isDirectory()) {
            collectTree(file, sources, hidden, scanned);
        } else {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            File[] siblings = file.getAbsoluteFile().getParentFile() == null ? null
                    : file.getAbsoluteFile().getParentFile().listFiles();
            for (File sibling : siblings == null ? new File[0] : siblings) {
                String other = sibling.getName();
                if (other.equals(base + ".class") || other.startsWith(base + "$") && other.endsWith(".class")) {
                    scanned.add(sibling);
                }
            }
        }
        found.addAll(scanned);
        if (holder != null) {
            holder.file = file;
            holder.files = scanned.toArray(new File[0]);
        }
    }

    /** The same as {@link #scanFiles}. */
    public static void collectClasses(File file, boolean sources, boolean hidden, Collection<File> found,
            FileHolder holder, Project project) {
        scanFiles(file, sources, hidden, found, holder, project);
    }

    /** The same as {@link #scanFiles}. */
    public static void findClassFiles(File file, boolean sources, boolean hidden, List<File> found,
            FileHolder holder, Project project) {
        scanFiles(file, sources, hidden, found, holder, project);
    }

    private static void collectTree(File folder, boolean sources, boolean hidden, List<File> found) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!hidden && child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                collectTree(child, sources, hidden, found);
            } else if (child.getName().endsWith(".class") || sources && child.getName().endsWith(".java")) {
                found.add(child);
            }
        }
    }

    /** The project file, or null when the project has none. */
    public File getFile() {
        return file;
    }

    /** The same as {@link #getFile()}. */
    public File getProjectFile() {
        return file;
    }

    /** The project's folder. */
    public File getDirectory() {
        return directory;
    }

    /** The first folder entry of the kind, else the project's folder. */
    public File getDirectory(int kind) {
        for (File entry : getFiles(kind)) {
            if (entry.isDirectory()) {
                return entry;
            }
        }
        return directory;
    }

    /** The project's name: the name of its project file without the extension, else that of its folder. */
    public String getName() {
        if (file == null) {
            return directory.getName();
        }
        return file.getName().substring(0, file.getName().length() - EXTENSION.length());
    }

    /** The project's settings, which fall back to the global ones. */
    public CharsetDefaults getSettings() {
        return settings;
    }

    /** The files and folders of the entries of the kind. */
    public List<File> getFiles(int kind) {
        List<File> files = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.kind == kind) {
                files.add(resolve(entry.path));
            }
        }
        return files;
    }

    /** The first file or folder of the kind, or null. */
    public File findFile(int kind) {
        List<File> files = getFiles(kind);
        return files.isEmpty() ? null : files.get(0);
    }

    /** The folders of the kind. */
    public Set<File> getRootsOfKind(int kind) {
        Set<File> roots = new LinkedHashSet<>();
        for (File entry : getFiles(kind)) {
            if (entry.isDirectory()) {
                roots.add(entry);
            }
        }
        return roots;
    }

    /** The first plain file entry (of the kind {@link #FILE}), or null. */
    public File getMainFile() {
        for (File entry : getFiles(FILE)) {
            if (entry.isFile()) {
                return entry;
            }
        }
        return null;
    }

    /** The Java source files in the source folders, else in the project's folder. */
    public List<File> getSourceFiles() {
        Set<File> roots = getRootsOfKind(SOURCE_ROOT);
        List<File> found = new ArrayList<>();
        for (File root : roots.isEmpty() ? Set.of(directory) : roots) {
            collectTree(root, true, false, found);
        }
        found.removeIf(f -> !f.getName().endsWith(".java"));
        return found;
    }

    /** Whether the file or folder is an entry of the project, or lies in a folder entry. */
    public boolean containsFile(File candidate) {
        for (Entry entry : entries) {
            File resolved = resolve(entry.path);
            if (PathUtil2.sameFile(resolved, candidate)
                    || resolved.isDirectory() && PathUtil2.contains(resolved, candidate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the file (a pattern of files when {@code glob}) as an entry of the kind {@link #FILE}; the change is
     * written by {@link #commitChanges()}.
     *
     * @param relative whether it is kept relative to the project's folder where it lies in it
     */
    public void addFile(File added, boolean glob, boolean relative) {
        String path = added.getAbsolutePath();
        if (relative && PathUtil2.contains(directory, added)) {
            path = directory.toPath().toAbsolutePath().relativize(added.toPath().toAbsolutePath()).toString();
        }
        entries.add(new Entry(FILE, glob, path));
    }

    /** Takes the entries of the files out of the project; the change is written by {@link #commitChanges()}. */
    public void removeFiles(List<? extends File> removed) {
        entries.removeIf(entry -> removed.stream().anyMatch(f -> PathUtil2.sameFile(resolve(entry.path), f)));
    }

    /** Writes the project to its file; false (the user told why) when that fails. */
    public boolean commitChanges() {
        String error = file == null ? "The project has no project file: " + directory.getAbsolutePath() : write(file);
        if (error != null) {
            MessageDialog.showError(null, error);
        }
        return error == null;
    }

    /** The value kept under the name, or null. */
    public String getSavedClass(String name) {
        return named.getProperty(name);
    }

    /** Keeps the value under the name and writes the project. */
    public void setSetting(String name, String value) {
        named.setProperty(name, value);
        commitChanges();
    }

    /** The document kind of the project, from the setting {@code 41} it was made with; -1 when it has none. */
    public int getDefaultType() {
        return ActionIds.getId(settings.getText(CharsetDefaults.LAUNCH_TYPE));
    }

    /**
     * Writes the project to the new file and deletes the old one; the project is then that of the new file.
     *
     * @return whether it was written; if not, the user was told why
     */
    public boolean saveAs(File newFile, Component parent) {
        String error = write(newFile.getAbsoluteFile());
        if (error != null) {
            MessageDialog.showError(parent, error);
            return false;
        }
        File old = file;
        file = newFile.getAbsoluteFile();
        if (old != null && !PathUtil2.sameFile(old, file)) {
            old.delete();
        }
        return true;
    }

    /** Reads the project from its file again, dropping changes not written. */
    public void reload() {
        try {
            read();
        } catch (IOException | IllegalArgumentException e) {
            MessageDialog.showError(null, "The project cannot be read: " + e.getMessage());
        }
    }

    /** The same as {@link #reload()}; the flags say what is read again, and all of it is. */
    public void reset(boolean settingsToo, boolean files, boolean classes, boolean quiet) {
        reload();
    }

    /** Brings the views of the project up to date. */
    public void refresh() {
        AppContext app = AppContext.getInstance();
        if (app != null) {
            app.refreshAll();
        }
    }

    /** The same as {@link #refresh()}; the flags say which views, and all of them are. */
    public void refresh(boolean tree, boolean files, boolean classes, boolean quiet) {
        refresh();
    }

    /** Makes the project the one the application works on. */
    public void open(AppContext app) {
        synchronized (Project.class) {
            if (!projects.contains(this)) {
                projects.add(this);
            }
        }
        app.project = this;
        refresh();
    }

    /** Closes the project: it is no longer open. */
    void close() {
        synchronized (Project.class) {
            projects.remove(this);
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    /** The values that the tool kept for this project in the folder; empty where it kept none. */
    public ToolState retrieveToolState(String toolName, File toolsDir) {
        ToolState state = new ToolState();
        File stored = toolStateFile(toolName, toolsDir);
        if (stored.isFile()) {
            try (InputStream in = Files.newInputStream(stored.toPath())) {
                state.load(in);
            } catch (IOException e) {
                Log.warn("The values of the tool cannot be read: " + stored + " (" + ExceptionFormatter.format(e) + ")");
            }
        }
        return state;
    }

    /** Keeps the tool's values for this project in the folder, which is made where it is missing. */
    public void storeToolState(String toolName, File targetDir, ToolState state) {
        File stored = toolStateFile(toolName, targetDir);
        ArchiveExtractor.mkdirs(targetDir);
        try (OutputStream out = Files.newOutputStream(stored.toPath())) {
            state.store(out, null);
        } catch (IOException e) {
            MessageDialog.showError(null, "The values of the tool cannot be written: " + stored.getAbsolutePath()
                    + " (" + ExceptionFormatter.format(e) + ")");
        }
    }

    /** The file of the tool's values for this project in the folder. */
    private File toolStateFile(String toolName, File dir) {
        return new File(dir, toolName + "." + getName() + ".properties");
    }

    /**
     * Whether the file is a test file: it lies in a folder named {@code test} (as in {@code src/test/java})
     * within the project's folder, or anywhere when there is no project.
     */
    public static boolean isTestFile(File file, Project project) {
        File top = project == null ? null : project.directory.getAbsoluteFile();
        for (File dir = file.getAbsoluteFile().getParentFile(); dir != null && !dir.equals(top); dir = dir.getParentFile()) {
            if (dir.getName().equals("test")) {
                return true;
            }
        }
        return false;
    }

    private File resolve(String path) {
        File entry = new File(path);
        return entry.isAbsolute() ? entry : new File(directory, path);
    }

    private void read() throws IOException {
        Properties stored = new Properties();
        try (InputStream in = Files.newInputStream(file.toPath())) {
            stored.load(in);
        }
        settings.values().clear();
        named.clear();
        entries.clear();
        List<String> entryKeys = new ArrayList<>();
        for (String key : stored.stringPropertyNames()) {
            String value = stored.getProperty(key);
            if (key.startsWith(SETTING)) {
                settings.values().put(Integer.parseInt(key.substring(SETTING.length())), value);
            } else if (key.startsWith(NAMED)) {
                named.setProperty(key.substring(NAMED.length()), value);
            } else if (key.startsWith(ENTRY)) {
                entryKeys.add(key);
            }
        }
        entryKeys.sort((a, b) -> Integer.compare(Integer.parseInt(a.substring(ENTRY.length())),
                Integer.parseInt(b.substring(ENTRY.length()))));
        for (String key : entryKeys) {
            String[] parts = PathUtil.split(stored.getProperty(key), 0, stored.getProperty(key).length());
            entries.add(new Entry(Integer.parseInt(parts[0]), "1".equals(parts[1]),
                    PathUtil.unescape(parts[2], 0, parts[2].length())));
        }
    }

    /** Writes the project to the file; returns why it failed, or null. */
    private String write(File target) {
        Properties stored = new Properties();
        for (Map.Entry<Integer, String> setting : settings.values().entrySet()) {
            stored.setProperty(SETTING + setting.getKey(), setting.getValue());
        }
        for (String name : named.stringPropertyNames()) {
            stored.setProperty(NAMED + name, named.getProperty(name));
        }
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            stored.setProperty(ENTRY + i, PathUtil.join(new String[] {String.valueOf(entry.kind),
                    entry.glob ? "1" : "0", PathUtil.escape(entry.path)}));
        }
        try (OutputStream out = Files.newOutputStream(target.toPath())) {
            stored.store(out, null);
            return null;
        } catch (IOException e) {
            return "The project file cannot be written: " + target.getAbsolutePath() + " ("
                    + ExceptionFormatter.format(e) + ")";
        }
    }

    /** Whether the project is to be read again after a tool has run: it is still open. */
    public static synchronized boolean shouldReset(Project project) {
        return projects.contains(project);
    }

    /**
     * Runs the program of the file (a Java source, class or jar file) with the arguments, in the folder (the
     * project's when null), under the debugger when {@code debug}; the handler is told when it has ended.
     */
    public void execute(File file, String arguments, Component parent, ProcessHandler whenDone, boolean debug,
            File directory) {
        ProgramRun.start(file, null, arguments, directory != null ? directory : getDirectory(),
                CharsetDetector.charsetOf(file), whenDone, debug ? ProgramRun.DEBUG_OPTIONS : List.of());
    }
}
