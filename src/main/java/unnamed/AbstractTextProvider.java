package unnamed;

/**
 * A named value of the texts that the program fills in for the user (a file's name, a class name, a fixed text):
 * its name, and how it is worked out.
 */
abstract class AbstractTextProvider {
    /** The name that the value is asked for under. */
    final String name;

    AbstractTextProvider(String name) {
        this.name = name;
    }

    /**
     * The value in the context with the options; {@code hidden} asks whether it would be shown, and a value that
     * would not gives null.
     */
    public abstract String resolveValue(boolean hidden, DisplayContext context, RenderOptions options);
}
