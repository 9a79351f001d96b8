package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Ctrl+Shift+Right: moves the selected node right by ten pixels. */
class CtrlShiftRightAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    CtrlShiftRightAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.moveSel(10, 0);
    }
}
