package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse over a viewer's tool tip: it highlights the tip while over it, and a click opens the tip's text
 * for copying.
 */
class TooltipHandler extends MouseAdapter {
    private final TooltipPopup popup;

    TooltipHandler(TooltipPopup popup, OuterViewer viewer) {
        this.popup = popup;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        setHighlighted(true);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        setHighlighted(false);
    }

    private void setHighlighted(boolean on) {
        if (popup.window instanceof TooltipWindow w) {
            w.highlighted = on;
            w.repaint();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        popup.show(e.getComponent());
    }
}
