package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shift+Page Up: scrolls left by a block of the horizontal scroll bar. */
class ShiftPageUpAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    ShiftPageUpAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.horizontalBar.setValue(canvas.horizontalBar.getValue() - canvas.horizontalBar.getBlockIncrement(-1));
    }
}
