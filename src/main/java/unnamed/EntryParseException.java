package unnamed;

/**
 * Thrown when a line of text is not a valid list entry.
 */
class EntryParseException extends Exception {

    EntryParseException(String message) {
        super(message);
    }
}
