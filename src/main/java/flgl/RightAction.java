package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Right: scrolls right by ten units of the horizontal scroll bar. */
class RightAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    RightAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.horizontalBar.setValue(canvas.horizontalBar.getValue() + canvas.horizontalBar.getUnitIncrement(1) * 10);
    }
}
