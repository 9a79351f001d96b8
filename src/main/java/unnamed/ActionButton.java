package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A small tool-bar toggle button that shows one icon and tool tip while on and others while off. It takes
 * the height of the component beside it, so that the two line up in a row.
 */
public class ActionButton extends JToggleButton {
    private final String onTip;
    private final String offTip;
    /** The component beside the button, whose height it takes. */
    private final Component neighbour;

    public ActionButton(Icon onIcon, Icon offIcon, String onTip, String offTip, Component neighbour) {
        super(offIcon);
        setSelectedIcon(onIcon);
        this.onTip = onTip;
        this.offTip = offTip;
        this.neighbour = neighbour;
        setMargin(new Insets(0, 0, 0, 0));
        setToolTipText(offTip);
        addItemListener(e -> setToolTipText(isSelected() ? this.onTip : this.offTip));
    }

    /** Sets the icon shown while the button is off, when a click adds (shows) what it stands for. */
    public void addBinding(Icon icon) {
        setIcon(icon);
    }

    /** Sets the icon shown while the button is on, when a click removes (hides) what it stands for. */
    public void removeBinding(Icon icon) {
        setSelectedIcon(icon);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        size.height = Math.max(size.height, neighbour.getPreferredSize().height);
        return size;
    }
}
