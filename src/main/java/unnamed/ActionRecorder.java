package unnamed;

import java.util.logging.Logger;

/**
 * Records the actions that the user takes (the tools' actions, the help shown) in the program's log, at the
 * fine level.
 */
public final class ActionRecorder {
    private static final Logger LOGGER = Logger.getLogger(ActionRecorder.class.getName());

    private ActionRecorder() {
    }

    /** Records that the action of the id was taken from the source. */
    public static void record(String source, int actionId) {
        LOGGER.fine(() -> "action " + actionId + " from " + source);
    }
}
