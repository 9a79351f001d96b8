package unnamed;

/**
 * Extras that a {@link MessageDialog} can show besides its message and buttons.
 */
public enum DialogOption {
    /** A text field for the user's answer. */
    WANTS_INPUT,
    /** A "don't show this again" check box. */
    ADD_DONT_SHOW_AGAIN_CHECK
}
