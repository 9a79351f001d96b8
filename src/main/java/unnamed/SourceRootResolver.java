package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The source roots in which the documents of a project are saved: the project's folder, whose package is named
 * after the project, and the folders that the settings add.
 */
final class SourceRootResolver {
    private SourceRootResolver() {
    }

    /**
     * The roots: the project's folder (or, when it has none, the folder of its file) with the project's package,
     * then each extra folder of the settings (may be null).
     */
    static List<SourceFileFilter> resolveRoots(File projectDir, File projectParent, String projectName,
            List<File> extraRoots) {
        List<SourceFileFilter> roots = new ArrayList<>();
        File dir = projectDir != null ? projectDir : projectParent;
        if (dir != null) {
            roots.add(new SourceFileFilter(dir, projectName));
        }
        if (extraRoots != null) {
            for (File extra : extraRoots) {
                roots.add(new SourceFileFilter(extra, null));
            }
        }
        return roots;
    }

    /** The file that a new document in the root gets. */
    static File getDefaultFile(SourceFileFilter root) {
        return root.getClassFile();
    }

    static boolean containsFile(List<SourceFileFilter> roots, File file) {
        return roots.stream().anyMatch(root -> root.accept(file));
    }

    /** The roots, one a line. */
    static String describeRoots(List<SourceFileFilter> roots) {
        return roots.stream().map(SourceFileFilter::describe).collect(Collectors.joining("\n"));
    }

    /** The name of the class that the file holds: with its package for a Java source ({@code type} 3). */
    static String getClassName(File file, int type) {
        return type == 3 ? ProgramRun.classNameOf(file) : file.getName().replaceFirst("\\.[^.]*$", "");
    }
}
