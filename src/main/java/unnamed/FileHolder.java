package unnamed;

import java.io.File;

/**
 * A container for a single {@link #file} or an array of {@link #files}.
 */
public class FileHolder {
    File file;
    File[] files;
}
