package flgl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Page Down: scrolls down by a block of the vertical scroll bar. */
class PageDownAction extends AbstractAction {
    private final ScrolledLayoutCanvas canvas;

    PageDownAction(ScrolledLayoutCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.verticalBar.setValue(canvas.verticalBar.getValue() + canvas.verticalBar.getBlockIncrement(1));
    }
}
