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
}
