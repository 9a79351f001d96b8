package unnamed;

import java.io.File;
import java.nio.file.Path;

/**
 * A file together with the folder that its path is shown relative to: as a {@link File} it is the file
 * itself (an absolute path), while {@link #toString()} gives its path from the folder ({@code ..} where it
 * lies outside it), or the absolute path when there is no folder or no relative path.
 */
public class RelativePath extends File {
    private final File root;

    /** The file (when relative, taken from the root) with the root its path is shown from; root may be null. */
    public RelativePath(File file, File root) {
        super(file.isAbsolute() || root == null ? file.getAbsolutePath() : new File(root, file.getPath()).getAbsolutePath());
        this.root = root;
    }

    /** The file with no root. */
    public RelativePath(String path) {
        this(new File(path), null);
    }

    /** The file of the path typed, relative to the base folder where it is not absolute. */
    public static RelativePath parse(String text, File base) {
        return new RelativePath(new File(text.trim()), base);
    }

    /** The same as {@link #parse}. */
    public static RelativePath of(String text, File base) {
        return parse(text, base);
    }

    /** The file of a path encoded by {@link #getEncodedPath()}, relative to the root where it is not absolute. */
    public static File resolve(String encodedPath, File root) {
        return new RelativePath(new File(PathUtil.decode(encodedPath, 0, encodedPath.length())), root);
    }

    /** The path from the root; the absolute path when there is no root or the two lie on different roots. */
    public String getRelativePath() {
        if (root == null) {
            return getPath();
        }
        try {
            Path from = root.getAbsoluteFile().toPath().normalize();
            String relative = from.relativize(toPath().normalize()).toString();
            return relative.isEmpty() ? "." : relative;
        } catch (IllegalArgumentException differentRoots) {
            return getPath();
        }
    }

    /** The same as {@link #getRelativePath()}. */
    public String path() {
        return getRelativePath();
    }

    /** The same as {@link #getRelativePath()}. */
    public String format() {
        return getRelativePath();
    }

    /** The path from the root, encoded to be kept in one text. */
    public String getEncodedPath() {
        return PathUtil.encode(getRelativePath());
    }

    @Override
    public String toString() {
        return getRelativePath();
    }
}
