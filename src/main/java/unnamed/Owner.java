package unnamed;

/**
 * What a log ({@link LimitedLog}) belongs to.
 */
interface Owner {
}
