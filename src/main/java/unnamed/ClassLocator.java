package unnamed;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

/**
 * Finds where a class was loaded from.
 */
public final class ClassLocator {
    private ClassLocator() {
    }

    /** The jar or class folder that the class was loaded from, or null when that is not a file. */
    public static File getRootFile(Class<?> type) {
        CodeSource source = type.getProtectionDomain().getCodeSource();
        if (source == null || source.getLocation() == null) {
            return null;
        }
        try {
            return new File(source.getLocation().toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }
    }
}
