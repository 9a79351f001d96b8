/*
 * A paste action bound to V with the menu shortcut key; it may start disabled, and it calls the
 * panel's paste method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Pastes the clipboard's text into a text panel.
 */
public class PasteAction extends PanelAction {
    public PasteAction(TextPanel panel, boolean enabled) {
        super(panel, "Paste", null, KeyEvent.VK_V, ComponentUtil.menuShortcutMask, "Paste",
                "Pastes the text on the clipboard");
        setDisabled(!enabled);
    }

    /**
     * The cast always holds, because the constructor only accepts a TextPanel.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ((TextPanel) panel).paste();
    }
}
