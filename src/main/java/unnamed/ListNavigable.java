package unnamed;

/**
 * A panel of lines through which the user steps from one selectable line to the next (see
 * {@link NavigablePanel}), and which the program can clear, stop and dispose of.
 */
public interface ListNavigable {
    /** The view of the lines. */
    ConsoleModel getView();

    /** The model of the lines: the view itself. */
    default ConsoleModel getModel() {
        return getView();
    }

    /** The panel's title. */
    String getTitle();

    /** Selects the next (or, backward, the previous) selectable line. */
    void selectAdjacent(boolean isBackward);

    /** Empties the panel. */
    default void clear() {
        getView().clearText();
    }

    /** Stops what the panel is showing the output of. */
    default void stop() {
    }

    /** Starts again what the panel shows. */
    default void startPlayback() {
    }

    /** Starts from the beginning. */
    default void restart() {
    }

    /** Lets the panel go. */
    default void dispose() {
        getView().release();
    }
}
