package unnamed;

import java.awt.event.ActionEvent;

/**
 * Stops what a text panel shows the output of.
 */
class KillButtonAction extends PanelAction {
    KillButtonAction(TextPanel panel, String text, ActionKind kind, int keyCode, int modifiers, String tooltip,
            String description) {
        super(panel, text, kind, keyCode, modifiers, tooltip, description);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.stop();
    }
}
