package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * The folders where the program keeps its data for the user: the base folder in the user's home, and the cache
 * folder in it where the plug-in tools keep theirs.
 */
public final class StorageDirs {
    private StorageDirs() {
    }

    /** The base folder: {@code .solsavo} in the user's home. */
    public static File getBaseDir() {
        return new File(System.getProperty("user.home"), "." + AppInfo.getApplicationName().toLowerCase(Locale.ROOT));
    }

    /** The cache folder, made where it is missing; null when it cannot be made. */
    public static File getCacheDir() {
        File dir = new File(getBaseDir(), "cache");
        return ArchiveExtractor.mkdirs(dir) ? dir : null;
    }
}
