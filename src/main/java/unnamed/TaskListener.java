package unnamed;

/**
 * Hears of a debug session's progress: its start, when it is busy, its end, its errors and messages;
 * and of the elements it creates, deletes, changes, renames and moves. A listener ignores the
 * element events unless it says otherwise.
 */
public interface TaskListener {
    void onStart(TaskEvent event);

    /** The session became busy (the event's flag) or idle. */
    void busyStateChanged(TaskEvent event);

    /** The session has ended. */
    void debugDone(TaskEvent event);

    /** The session reports an error (the event's text). */
    void error(TaskEvent event);

    /** The session has a message (the event's text) for the user. */
    void message(TaskEvent event);

    default void onCreated(TaskEvent event) {
    }

    default void onDeleted(TaskEvent event) {
    }

    default void onModified(TaskEvent event) {
    }

    default void onRenamed(TaskEvent event) {
    }

    default void onMoved(TaskEvent event) {
    }
}
