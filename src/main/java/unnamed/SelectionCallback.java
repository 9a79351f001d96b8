package unnamed;

/**
 * Receives the outcome of an operation: null on success, otherwise the message of what went
 * wrong.
 */
interface SelectionCallback {
    void onResult(String message);
}
