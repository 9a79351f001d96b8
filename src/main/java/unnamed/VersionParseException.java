package unnamed;

/**
 * Thrown when a text is not a version in the form that {@link ReleaseVersion} reads.
 */
@SuppressWarnings("serial")
public class VersionParseException extends Exception {
    public VersionParseException(String message) {
        super(message);
    }
}
