package unnamed;

/**
 * Thrown when a line of text is not a valid list entry.
 */
class ItemFormatException extends Exception {

    ItemFormatException(String message) {
        super(message);
    }
}
