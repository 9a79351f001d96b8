package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shift+Page Down: scrolls right by a block of the horizontal scroll bar. */
class ShiftPageDownAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    ShiftPageDownAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.horizontalBar.setValue(canvas.horizontalBar.getValue() + canvas.horizontalBar.getBlockIncrement(1));
    }
}
