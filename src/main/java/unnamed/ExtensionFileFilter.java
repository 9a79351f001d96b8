package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files with one extension (case ignored).
 */
public class ExtensionFileFilter extends FileFilter {
    private final String extension;
    private final String description;

    /** @param extension the extension, with its dot */
    public ExtensionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || StringUtils.matchesExtension(file.getName(), extension);
    }

    @Override
    public String getDescription() {
        return description;
    }

    /** The extension, with its dot. */
    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return description;
    }
}
