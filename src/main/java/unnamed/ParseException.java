package unnamed;

/**
 * A syntax error found by a parser, with the message that places it.
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
