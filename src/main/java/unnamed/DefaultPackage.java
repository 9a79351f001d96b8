package unnamed;

/**
 * The names of canvas files (the files that hold an object canvas of a class), and the name shown for the
 * default package.
 */
public final class DefaultPackage {
    private static final String BASE_NAME = "canvas";
    private static final String EXTENSION = ".canvas";

    private DefaultPackage() {
    }

    /** The name shown for the package of classes that declare none. */
    public static String getName() {
        return "(default package)";
    }

    /** The name that new canvas files start with. */
    public static String getBaseName() {
        return BASE_NAME;
    }

    /** The extension of canvas files, with its dot. */
    public static String getExtension() {
        return EXTENSION;
    }

    /** What canvas files are, as a user reads it. */
    public static String getDescription() {
        return "canvas file (*" + EXTENSION + ")";
    }

    /** Whether the file name is that of a canvas file. */
    public static boolean isCanvasName(String fileName) {
        return StringUtils.matchesExtension(fileName, EXTENSION) && fileName.length() > EXTENSION.length();
    }

    /** The file name without the canvas extension, or null when it is not that of a canvas file. */
    public static String extractName(String fileName) {
        return isCanvasName(fileName) ? fileName.substring(0, fileName.length() - EXTENSION.length()) : null;
    }
}
