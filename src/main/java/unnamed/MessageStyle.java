package unnamed;

/**
 * How much a message about an exception tells: a short one, a long one, or the long one with the
 * exception's own message.
 */
enum MessageStyle {
    SHORT,
    LONG,
    FULL
}
