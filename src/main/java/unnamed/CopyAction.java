package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Puts the selected lines of a text panel on the clipboard.
 */
public class CopyAction extends PanelAction {
    public CopyAction(ListNavigable panel, String text, ActionKind kind, int keyCode, int modifiers,
            String tooltip, String description) {
        super(panel, text, kind, keyCode, modifiers, tooltip, description);
    }

    /** The panel's menu action, enabled or not. */
    public CopyAction(ListNavigable panel, boolean enabled) {
        this(panel, "Copy", ActionKind.COPY, KeyEvent.VK_C, ComponentUtil.menuShortcutMask, "Copy",
                "Copies the selected lines");
        setDisabled(!enabled);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.getView().copy();
    }
}
