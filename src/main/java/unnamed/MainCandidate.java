package unnamed;

import java.io.File;
import java.util.Objects;

/**
 * A class that can be run: the file that holds it, its name, and the source root it lies under.
 */
final class MainCandidate {
    final File file;
    final String className;
    final File root;

    MainCandidate(File file, String className, File root) {
        this.file = file;
        this.className = className;
        this.root = root;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MainCandidate that && Objects.equals(file, that.file)
                && Objects.equals(className, that.className) && Objects.equals(root, that.root);
    }

    @Override
    public int hashCode() {
        return Objects.hash(file, className, root);
    }

    @Override
    public String toString() {
        return className;
    }
}
