package unnamed;

/**
 * A type or method signature that cannot be read.
 */
public class InvalidSignatureException extends Exception {
    public InvalidSignatureException(String message) {
        super(message);
    }
}
