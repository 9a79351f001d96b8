package unnamed;

/**
 * Checks the text that the user typed into a dialog.
 */
@FunctionalInterface
public interface InputValidator {
    /**
     * Returns why the text cannot be taken, or null when it is fine.
     */
    String validate(String text);
}
