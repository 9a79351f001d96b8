package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Ctrl+Up: moves the selected node up by a pixel. */
class CtrlUpAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    CtrlUpAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.moveSel(0, -1);
    }
}
