package unnamed;

import java.io.File;

/**
 * Makes the folders that files are unpacked into.
 */
public final class ArchiveExtractor {
    private ArchiveExtractor() {
    }

    /** Makes the folder and the missing folders above it; whether it is a folder now. */
    public static boolean mkdirs(File dir) {
        return dir.mkdirs() || dir.isDirectory();
    }
}
