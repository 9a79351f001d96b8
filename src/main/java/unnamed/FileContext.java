package unnamed;

/**
 * The settings that parsers, tokenizers, the code formatter and editors read: the program's settings
 * ({@link CharsetDefaults}), seen from the code that reads sources.
 */
public abstract class FileContext implements InputSource2 {
    /**
     * Returns the program's settings.
     */
    public static FileContext getInstance() {
        return CharsetDefaults.getInstance();
    }

    /**
     * Returns settings with every option at its default.
     */
    public static FileContext defaults() {
        return new CharsetDefaults(-1);
    }

    /**
     * Whether a numbered option of the tokenizers (the language features they accept) or of the code formatter is
     * on. No setting switches them, so all are on.
     */
    @Override
    public boolean isOptionEnabled(int option) {
        return true;
    }

    /** Has the listener told when a setting changes. */
    public abstract void addListener(FileListener listener);

    /**
     * Returns the layout that the code formatter uses ({@link FormatModes}): no setting chooses another than the
     * script's.
     */
    public int getMode() {
        return FormatModes.SCRIPT;
    }

    /**
     * Throws the error for a required parameter, counted from 0, that was given as null.
     */
    public void throwNullParameter(int index) {
        throw new IllegalArgumentException("parameter " + index + " must not be null");
    }
}
