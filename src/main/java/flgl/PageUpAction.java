package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Page Up: scrolls up by a block of the vertical scroll bar. */
class PageUpAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    PageUpAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.verticalBar.setValue(canvas.verticalBar.getValue() - canvas.verticalBar.getBlockIncrement(-1));
    }
}
