package unnamed;

/**
 * An action of a text panel's buttons and menus: a tool action that acts on the panel.
 */
public abstract class PanelAction extends ToolAction2 {
    protected final ListNavigable panel;

    protected PanelAction(ListNavigable panel, String text, ActionKind kind, int keyCode, int modifiers,
            String tooltip, String description) {
        super(text, kind, keyCode, modifiers, tooltip, description);
        this.panel = panel;
    }
}
