package unnamed;

/**
 * Thrown when a scope cannot follow a renamed type or method.
 */
public class UpdateException extends Exception {
    private static final long serialVersionUID = 1L;

    public UpdateException(String message) {
        super(message);
    }
}
