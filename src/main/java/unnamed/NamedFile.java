/*
 * Compares by name first and then by file. Two entries are equal when their names are equal and
 * both files are either absent or share an absolute path.
 */
package unnamed;

import java.io.File;

/**
 * A name paired with an optional file.
 */
public record NamedFile(String name, File file) implements Comparable<NamedFile> {

    @Override
    public int compareTo(NamedFile o) {
        // Names decide first through StringOrder.compareNames; files only break ties.
        int cmp = StringOrder.compareNames(name, o.name);
        if (cmp != 0) {
            return cmp;
        }
        // When names tie, a missing file sorts before a present one, so (a, null) comes before (a,
        // /x).
        if (file == null && o.file == null) {
            return 0;
        }
        if (file != null && o.file != null) {
            // Absolute paths compare as plain strings.
            return file.getAbsolutePath().compareTo(o.file.getAbsolutePath());
        }
        return file == null ? -1 : 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NamedFile)) {
            return false;
        }
        NamedFile rs = (NamedFile) obj;
        if (!name.equals(rs.name)) {
            return false;
        }
        if (file == null) {
            return rs.file == null;
        }
        return file.getAbsolutePath().equals(rs.file.getAbsolutePath());
    }

    @Override
    public int hashCode() {
        // Adds the name hash to the absolute-path hash, so entries that are equal under equals
        // also hash alike.
        return name.hashCode()
                + (file == null ? 0 : file.getAbsolutePath().hashCode());
    }

    @Override
    public String toString() {
        return name;
    }
}
