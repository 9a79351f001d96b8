package unnamed;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Where a {@link ToolbarLayeredPane} puts its tool bar: at the top or the bottom, beside the content or over it,
 * with an optional component laid over the content in the modal layer.
 */
public class BarLayout {
    private final JComponent bar;
    private final Component modal;
    private final boolean atTop;
    private final boolean overlaid;

    public BarLayout(JComponent bar, Component modal, boolean atTop, boolean overlaid) {
        this.bar = bar;
        this.modal = modal;
        this.atTop = atTop;
        this.overlaid = overlaid;
    }

    public JComponent getBar() {
        return bar;
    }

    public Component getModalComponent() {
        return modal;
    }

    public boolean isAtTop() {
        return atTop;
    }

    public boolean isOverlaid() {
        return overlaid;
    }

    /**
     * Returns the height that the content gives up to the bar: none when the bar lies over it.
     */
    public int getReservedHeight() {
        return overlaid ? 0 : bar.getPreferredSize().height;
    }
}
