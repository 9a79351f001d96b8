package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Canonical forms of files, by which two paths to the same file compare equal.
 */
final class PathUtil2 {
    private PathUtil2() {
    }

    /**
     * Returns the canonical form of the file (links resolved, "." and ".." removed); where the file
     * system cannot give it, the absolute path with "." and ".." removed.
     */
    static File canonicalFile(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException | SecurityException e) {
            return file.getAbsoluteFile().toPath().normalize().toFile();
        }
    }

    /** Returns the path of the file's {@linkplain #canonicalFile canonical form}. */
    static String canonicalPath(File file) {
        return canonicalFile(file).getPath();
    }

    /** Whether the two files are the same file, by their canonical forms. */
    static boolean sameFile(File a, File b) {
        return a != null && b != null && canonicalFile(a).equals(canonicalFile(b));
    }

    /** Whether the file lies in the folder (at any depth), by their canonical forms. */
    static boolean contains(File folder, File file) {
        return canonicalFile(file).toPath().startsWith(canonicalFile(folder).toPath()) && !sameFile(folder, file);
    }
}
