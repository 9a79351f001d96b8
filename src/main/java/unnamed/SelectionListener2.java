package unnamed;

/**
 * Checks a name that the user enters, e.g. in a {@link TextPrompt}.
 */
public interface SelectionListener2 {
    /**
     * Returns why the name cannot be used, or null when it is well formed.
     */
    String checkName(String name);

    /**
     * Returns whether the name is already taken.
     */
    boolean isReserved(String name);
}
