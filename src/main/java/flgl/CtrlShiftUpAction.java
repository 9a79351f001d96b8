package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Ctrl+Shift+Up: moves the selected node up by ten pixels. */
class CtrlShiftUpAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    CtrlShiftUpAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.moveSel(0, -10);
    }
}
