package unnamed;

/**
 * The stop button of a session panel (see {@link KillButtonAction}).
 */
class KillCommand extends KillButtonAction {
    KillCommand(SessionPanel panel, String text, ActionKind kind, int keyCode, int modifiers, String tooltip,
            String description) {
        super(panel, text, kind, keyCode, modifiers, tooltip, description);
    }
}
