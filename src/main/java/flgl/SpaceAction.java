package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Space: scrolls the selected node or bend into view. */
class SpaceAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    SpaceAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.scrollToSelection();
    }
}
