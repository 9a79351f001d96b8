package unnamed;

/**
 * Receives the value (as text) that a condition found.
 */
public interface Notifier {
    void accept(String value);
}
