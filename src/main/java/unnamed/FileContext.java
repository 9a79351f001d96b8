package unnamed;

/**
 * The settings that parsers, tokenizers, the code formatter and editors read. The numbered options choose the
 * language features that tokenizers accept and the formatter's choices; all of them are on by default. The mode is
 * the layout that the formatter uses ({@link FormatModes}).
 */
public class FileContext implements InputSource2 {
    private static final FileContext instance = new FileContext(-1L, FormatModes.SCRIPT);

    private final long options;
    private final int mode;
    private final java.util.List<FileListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public FileContext(long options, int mode) {
        this.options = options;
        this.mode = mode;
    }

    /**
     * Returns the program's settings.
     */
    public static FileContext getInstance() {
        return instance;
    }

    /**
     * Returns settings with every option at its default.
     */
    public static FileContext defaults() {
        return new FileContext(-1L, FormatModes.SCRIPT);
    }

    @Override
    public boolean isOptionEnabled(int option) {
        return (options & (1L << option)) != 0;
    }

    /** Has the listener hear these settings. */
    public void addListener(FileListener listener) {
        listeners.add(listener);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Throws the error for a required parameter, counted from 0, that was given as null.
     */
    public void throwNullParameter(int index) {
        throw new IllegalArgumentException("parameter " + index + " must not be null");
    }
}
