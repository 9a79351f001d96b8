package unnamed;

/**
 * Thrown when a document read as a view definition or a setting lacks an element or holds a value of
 * the wrong form.
 */
@SuppressWarnings("serial")
public class ScopeParseException extends Exception {
    public ScopeParseException(String message) {
        super(message);
    }
}
