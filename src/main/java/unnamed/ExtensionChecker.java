package unnamed;

import javax.swing.filechooser.FileFilter;

/**
 * Which file names the program knows beside those of its document kinds: project and canvas files.
 */
public final class ExtensionChecker {
    private ExtensionChecker() {
    }

    /** Whether the file name is that of a project or canvas file. */
    public static boolean isKnown(String fileName) {
        return titleFor(fileName) != null;
    }

    /** The title of a project or canvas file (its name without the extension), or null for other files. */
    public static String titleFor(String fileName) {
        String canvas = DefaultPackage.extractName(fileName);
        if (canvas != null) {
            return canvas;
        }
        String extension = Project.getExtension();
        if (StringUtils.matchesExtension(fileName, extension) && fileName.length() > extension.length()) {
            return fileName.substring(0, fileName.length() - extension.length());
        }
        return null;
    }

    /** The filter of the files that the program can open. */
    public static FileFilter defaultFilter() {
        return FileCategoryFilter.of(FileCategoryFilter.SUPPORTED_FILES);
    }
}
