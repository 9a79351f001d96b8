package unnamed;

/**
 * A panel action that the panel enables only while it can be carried out (see {@link #setDisabled}).
 */
public abstract class DisableableAction extends PanelAction {
    protected DisableableAction(ListNavigable panel, String text, ActionKind kind, int keyCode, int modifiers,
            String tooltip, String description) {
        super(panel, text, kind, keyCode, modifiers, tooltip, description);
    }
}
