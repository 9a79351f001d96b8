package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

/**
 * Hands a command to the main window, with a text for it: the main window's menu item of that action command
 * carries it out, from an event whose source is the text.
 */
final class CommandRouter {
    final AppContext app;

    CommandRouter(AppContext app) {
        this.app = app;
    }

    /** Carries the command out at once when {@code now}, else once the event thread gets to it. */
    void dispatch(String command, boolean now, String text) {
        Runnable run = () -> app.handleAction(new ActionEvent(text == null ? "" : text, ActionEvent.ACTION_PERFORMED, command));
        if (now) {
            run.run();
        } else {
            EventQueue.invokeLater(run);
        }
    }
}
