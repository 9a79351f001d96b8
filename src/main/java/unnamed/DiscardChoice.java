package unnamed;

/**
 * The user's answer when unsaved changes are about to be lost.
 */
public enum DiscardChoice {
    SAVE,
    DISCARD,
    CANCEL
}
