package unnamed;

/**
 * The help button of a session panel (see {@link HelpButtonAction}).
 */
class HelpCommand extends HelpButtonAction {
    HelpCommand(SessionPanel panel, String text, ActionKind kind, int keyCode, int modifiers, String tooltip,
            String description) {
        super(panel, text, kind, keyCode, modifiers, tooltip, description);
    }
}
