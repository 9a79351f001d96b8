package unnamed;

/**
 * A change of the records that a list of them shows (see {@link NodeListener}).
 */
class ListEvent {
}
