package unnamed;

/**
 * A program could not be started; the message tells why.
 */
class LaunchException extends Exception {
    LaunchException(String message) {
        super(message);
    }
}
