package unnamed;

/**
 * Hands the changes of the records of the open documents on: a record changed, or one was updated.
 */
interface ChangeNotifier {
    void notifyChanged(RecordChange event);

    void notifyUpdated(TitledItem content);
}
