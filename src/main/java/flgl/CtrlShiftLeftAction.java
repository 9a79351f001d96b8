package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Ctrl+Shift+Left: moves the selected node left by ten pixels. */
class CtrlShiftLeftAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    CtrlShiftLeftAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.moveSel(-10, 0);
    }
}
