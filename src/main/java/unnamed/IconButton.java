package unnamed;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A small button that shows an icon (with its text as the tip) rather than text.
 */
public class IconButton extends JButton {
    private static final long serialVersionUID = 1L;

    /** A button for the action, showing its icon. */
    public IconButton(Action action) {
        super(action);
        if (getIcon() != null) {
            setHideActionText(true);
        }
        setFocusable(false);
    }

    /** A button with the text (may be null), icon and tip. */
    public IconButton(String text, Icon icon, String tip) {
        super(text, icon);
        setToolTipText(tip);
        setFocusable(false);
    }
}
