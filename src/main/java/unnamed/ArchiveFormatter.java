package unnamed;

/**
 * The formatter of the sources of {@link GreenJavaFileType}, shared by all of them: it keeps their layout.
 */
final class ArchiveFormatter implements FormatterBase {
    private static final ArchiveFormatter INSTANCE = new ArchiveFormatter();

    static ArchiveFormatter sharedInstance() {
        return INSTANCE;
    }
}
