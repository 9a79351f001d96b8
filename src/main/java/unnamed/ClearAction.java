/*
 * Binds a clear command to a panel: the label, shortcut and descriptions go to PanelAction, and
 * invoking the action calls the panel's clear.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * Empties a text panel.
 */
public class ClearAction extends PanelAction {
    public ClearAction(ListNavigable panel, String text, ActionKind kind, int keyCode, int modifiers,
            String tooltip, String description) {
        super(panel, text, kind, keyCode, modifiers, tooltip, description);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.clear();
    }
}
