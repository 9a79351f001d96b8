package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Down: scrolls down by ten units of the vertical scroll bar. */
class DownAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    DownAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.verticalBar.setValue(canvas.verticalBar.getValue() + canvas.verticalBar.getUnitIncrement(1) * 10);
    }
}
