package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Ctrl+Left: moves the selected node left by a pixel. */
class CtrlLeftAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    CtrlLeftAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.moveSel(-1, 0);
    }
}
