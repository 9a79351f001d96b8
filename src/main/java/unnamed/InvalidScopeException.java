package unnamed;

/**
 * Thrown when the fields that the user filled in do not describe a scope.
 */
@SuppressWarnings("serial")
public class InvalidScopeException extends Exception {
    public InvalidScopeException(String message) {
        super(message);
    }
}
