package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Ctrl+Down: moves the selected node down by a pixel. */
class CtrlDownAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    CtrlDownAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.moveSel(0, 1);
    }
}
