package unnamed;

/**
 * Thrown when a text cannot be encoded in a charset, or bytes cannot be decoded in one; tells where.
 */
@SuppressWarnings("serial")
public class EncodeException extends Exception {
    private final int position;

    EncodeException(String message, int position) {
        super(message);
        this.position = position;
    }

    /** The index of the char (when encoding) or byte (when decoding) that could not be coded. */
    public int getPosition() {
        return position;
    }
}
