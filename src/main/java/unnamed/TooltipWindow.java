package unnamed;

import java.awt.Color;

/**
 * The frame of a viewer's tool tip, drawn with a thick border while the mouse is over it.
 */
class TooltipWindow extends SelectableComponent {
    private final OuterViewer viewer;
    boolean highlighted;

    TooltipWindow(OuterViewer viewer, TooltipPopup popup) {
        this.viewer = viewer;
        setBorder(new SelectionBorder());
    }

    @Override
    boolean isHighlighted() {
        return highlighted;
    }

    @Override
    Color getBorderColor() {
        return viewer.textColor;
    }
}
