package unnamed;

/**
 * Which members a member chooser lists.
 */
enum FilterMode {
    /** One member per signature, the one that the selected target can reach where there is one. */
    SHOW_DEFAULT,
    /** Every member, unfiltered. */
    SHOW_ALL,
    /** The members that the selected target can reach. */
    SHOW_VISIBLE,
    /** The members declared in one class. */
    SHOW_DECLARED_IN
}
