package unnamed;

import java.awt.event.ActionEvent;

/**
 * Keeps a console's view where it is while output comes in, or lets it follow the output again.
 */
class ScrollLockAction extends PanelAction {
    private boolean locked;

    ScrollLockAction(ConsolePanel console, boolean locked) {
        super(console, "Scroll Lock", null, 0, 0, "Scroll Lock",
                "Keeps the view where it is while output comes in");
        this.locked = locked;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        locked = !locked;
        ((ConsolePanel) panel).setScrollLocked(locked);
    }
}
