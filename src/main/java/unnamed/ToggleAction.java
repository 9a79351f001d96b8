package unnamed;

import java.awt.event.ActionEvent;

/**
 * Wraps the long lines of a console's view, or shows them whole again.
 */
class ToggleAction extends PanelAction {
    private boolean on;

    ToggleAction(ConsolePanel console, boolean on) {
        super(console, "Wrap Lines", null, 0, 0, "Wrap Lines", "Wraps the long lines");
        this.on = on;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        on = !on;
        panel.getView().setLineWrap(on);
    }
}
