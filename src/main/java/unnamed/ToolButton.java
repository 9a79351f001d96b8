package unnamed;

import javax.swing.Action;
import javax.swing.Icon;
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

    /** A button with an icon that sends the command; {@code mnemonic} is its key, or 0 for none. */
    public ToolButton(String command, String tooltip, Icon icon, int mnemonic) {
        super(icon);
        setActionCommand(command);
        setToolTipText(tooltip);
        setMnemonic(mnemonic);
        addMouseListener(new HoverHighlighter(this));
    }
}
