package unnamed;

import javax.swing.JLabel;

/**
 * The text of a viewer's tool tip, which hands its mouse to the tip's handler.
 */
class TooltipLabel extends JLabel {
    TooltipLabel(TooltipPopup popup, String text, OuterViewer viewer, TooltipHandler handler) {
        super(text);
        addMouseListener(handler);
    }
}
