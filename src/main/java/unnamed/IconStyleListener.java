package unnamed;

/**
 * Told when the style of the program's icons changes ({@link IconThemeManager}).
 */
interface IconStyleListener {
    /** The style changed; the event's value is the new style. */
    void iconStyleChanged(TypedValueEvent event);
}
