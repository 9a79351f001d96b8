package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Up: scrolls up by ten units of the vertical scroll bar. */
class UpAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    UpAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.verticalBar.setValue(canvas.verticalBar.getValue() - canvas.verticalBar.getUnitIncrement(-1) * 10);
    }
}
