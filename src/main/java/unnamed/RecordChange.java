package unnamed;

/**
 * A change of one record of the open documents, as {@link ChangeNotifier}s hand it on.
 */
class RecordChange extends ListEvent {
}
