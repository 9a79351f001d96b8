package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Ctrl+Space: scrolls to the middle of the graph. */
class CtrlSpaceAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    CtrlSpaceAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.center();
    }
}
