package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Left: scrolls left by ten units of the horizontal scroll bar. */
class LeftAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    LeftAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.horizontalBar.setValue(canvas.horizontalBar.getValue() - canvas.horizontalBar.getUnitIncrement(-1) * 10);
    }
}
