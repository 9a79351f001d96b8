package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Ctrl+Right: moves the selected node right by a pixel. */
class CtrlRightAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    CtrlRightAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.moveSel(1, 0);
    }
}
