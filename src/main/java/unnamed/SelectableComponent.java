package unnamed;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JInternalFrame;

/**
 * A small frame over a viewer (a tool tip) that may be selected or highlighted; {@link SelectionBorder}
 * draws its border in its colour then.
 */
abstract class SelectableComponent extends JInternalFrame {
    abstract boolean isHighlighted();

    abstract Color getBorderColor();

    /** Whether the frame may take the focus. */
    void setAcceptsFocus(boolean accepts) {
        setFocusable(accepts);
    }

    /** The room that the frame's border takes. */
    Insets getFrameInsets() {
        return getInsets();
    }
}
