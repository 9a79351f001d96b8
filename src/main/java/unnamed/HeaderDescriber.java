package unnamed;

/**
 * Describes a settings file ({@link SettingsTable}) from its first characters.
 */
final class HeaderDescriber {
    private HeaderDescriber() {
    }

    /** The description of the file; null: the file is described by its kind's name. */
    static String describe(FileContext context, char[] header, int length, String name) {
        return null;
    }
}
