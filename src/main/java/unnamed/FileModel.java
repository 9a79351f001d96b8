package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * What a {@link FileBrowser} lists: the local file system as the platform's view shows it (its roots, the
 * names it shows, the children of folders), the filters offered, and the chooser of folders for the
 * favourites. {@code T} is the kind of the browser's owner, which the model does not use.
 */
public class FileModel<T> {
    private final FileSystemView view = FileSystemView.getFileSystemView();
    private List<File> roots;

    /** Asks the user for folders, for the favourites. */
    public RootContext getRootContext() {
        return new FileChooserDialog();
    }

    /** The filters offered, the first of which is used at the start: all files, the files the program opens, each document kind. */
    public List<FileFilter> getFilters() {
        List<FileFilter> filters = new ArrayList<>();
        filters.add(FileCategoryFilter.of(FileCategoryFilter.ALL_FILES));
        filters.add(FileCategoryFilter.of(FileCategoryFilter.SUPPORTED_FILES));
        for (int id = 0; id < ActionIds.count(); id++) {
            if (ActionIds.getName(id) != null) {
                filters.add(FileCategoryFilter.of(id));
            }
        }
        return filters;
    }

    /** Forgets what was read of the file system, so that it is read again. */
    public void refreshModel() {
        roots = null;
        ChooserSupport.refresh();
    }

    /** The roots: the platform's roots (the desktop, the computer, the drives), then the user's home folder. */
    public List<File> getRootList() {
        if (roots == null) {
            Set<File> found = new LinkedHashSet<>(Arrays.asList(view.getRoots()));
            found.addAll(Arrays.asList(File.listRoots()));
            found.add(view.getHomeDirectory());
            roots = new ArrayList<>(found);
        }
        return new ArrayList<>(roots);
    }

    /** The same roots, as a set. */
    public Set<File> getRootSet() {
        return new LinkedHashSet<>(getRootList());
    }

    public boolean isRoot(File file) {
        return getRootSet().contains(file) || view.isFileSystemRoot(file);
    }

    /** The folder above the file in the platform's view, or null at the top. */
    public File getParent(File file) {
        File parent = view.getParentDirectory(file);
        return parent != null ? parent : file.getAbsoluteFile().getParentFile();
    }

    public boolean isDirectory(File file) {
        return file.isDirectory() || view.isComputerNode(file);
    }

    /** Whether the file is an object of the platform's shell rather than a file of the file system. */
    public boolean isVirtual(File file) {
        return !view.isFileSystem(file);
    }

    /** The name the platform shows for the file. */
    public String displayName(File file) {
        String name = view.getSystemDisplayName(file);
        return name == null || name.isEmpty() ? (file.getName().isEmpty() ? file.getPath() : file.getName()) : name;
    }

    /** Whether the platform shows another name for the file than its own. */
    public boolean hasDisplayName(File file) {
        return !displayName(file).equals(file.getName());
    }

    /** The path as the model keeps it: absolute, without "." and "..". */
    public String normalize(String path) {
        return PathUtil.normalize(new File(path).getAbsolutePath());
    }

    /** The path of a file typed in: from the home folder when it is relative; null when it is empty. */
    public String resolve(String typed) {
        if (typed == null || typed.isBlank()) {
            return null;
        }
        File file = new File(typed.trim());
        return (file.isAbsolute() ? file : new File(view.getHomeDirectory(), typed.trim())).getAbsolutePath();
    }

    /**
     * Adds the children of the folder to {@code children}.
     *
     * @return false when they cannot be read
     */
    public boolean listChildren(File folder, List<File> children) {
        if (!folder.canRead()) {
            return false;
        }
        File[] files = view.getFiles(folder, false);
        if (files == null) {
            return false;
        }
        children.addAll(Arrays.asList(files));
        return true;
    }
}
