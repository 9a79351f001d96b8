package solsavo.viewer.presentation;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Paints the focus edge of a presentation viewer's root panel anew as the panel gains or loses the focus.
 */
class FocusHandler implements FocusListener {
    private final PresentationView<?>.MainRoot root;

    FocusHandler(PresentationView<?>.MainRoot root, PresentationView<?> view) {
        this.root = root;
    }

    @Override
    public void focusGained(FocusEvent e) {
        root.repaintEdges();
    }

    @Override
    public void focusLost(FocusEvent e) {
        root.repaintEdges();
    }
}
