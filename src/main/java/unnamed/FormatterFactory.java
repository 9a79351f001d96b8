package unnamed;

/**
 * The formatter of the files of {@link CyanFileType}, which keeps their layout, and their description.
 */
final class FormatterFactory implements FormatterBase {
    static FormatterFactory createInstance() {
        return new FormatterFactory();
    }

    /** Describes a file from its first characters; null: the file is described by its kind's name. */
    static String formatName(CharsetDefaults context, char[] header, int length, String name) {
        return null;
    }

    /** The same as {@link #formatName}, for a file read in a known charset. */
    static String formatNameDefault(CharsetDefaults context, char[] header, int length, String name) {
        return formatName(context, header, length, name);
    }
}
