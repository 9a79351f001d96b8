/*
 * Stops the program behind a console when the action fires: it looks up the console's run and
 * stops it, doing nothing when no run is found.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * Stops the program whose output a console shows.
 */
class KillAction extends DisableableAction {
    KillAction(ConsolePanel console, String text, ActionKind kind, int keyCode, int modifiers, String tooltip,
            String description) {
        super(console, text, kind, keyCode, modifiers, tooltip, description);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProgramRun run = ProgramRun.of((ConsolePanel) panel);
        // A null run leaves the action a no-op.
        if (run != null) {
            run.stop();
        }
    }
}
