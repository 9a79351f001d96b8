package unnamed;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button of a panel's tool bar, run by an action, whose background is emphasized while the mouse is
 * over it ({@link HoverHighlighter}).
 */
@SuppressWarnings("serial")
public class ToolButton extends JButton {
    public ToolButton(Action action) {
        super(action);
        addMouseListener(new HoverHighlighter(this));
    }
}
