package unnamed;

/**
 * What the search panel ({@link SourceChooserPanel}) does with a match in folded text.
 */
public enum StepAction2 {
    /** Unfolds the text to show it. */
    UNFOLD,
    /** Stops there, folded. */
    STOP,
    /** Goes on to the next match. */
    SKIP
}
