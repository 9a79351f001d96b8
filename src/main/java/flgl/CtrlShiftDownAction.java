package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Ctrl+Shift+Down: moves the selected node down by ten pixels. */
class CtrlShiftDownAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    CtrlShiftDownAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.moveSel(0, 10);
    }
}
