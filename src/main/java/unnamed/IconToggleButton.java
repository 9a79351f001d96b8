package unnamed;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A toggle button that shows one icon and tip when it is on and others when it is off.
 */
public class IconToggleButton extends JToggleButton {
    private static final long serialVersionUID = 1L;

    private final String onTip;
    private final String offTip;

    /**
     * @param onTip the tip while it is on
     * @param offTip the tip while it is off
     * @param onIcon the icon while it is on
     * @param offIcon the icon while it is off
     * @param name the button's name and action command
     * @param on whether it starts on
     */
    public IconToggleButton(String onTip, String offTip, Icon onIcon, Icon offIcon, String name, boolean on) {
        super(offIcon, on);
        this.onTip = onTip;
        this.offTip = offTip;
        setSelectedIcon(onIcon);
        setName(name);
        setActionCommand(name);
        setFocusable(false);
        addItemListener(e -> updateTip());
        updateTip();
    }

    private void updateTip() {
        setToolTipText(isSelected() ? onTip : offTip);
    }

    public boolean isOn() {
        return isSelected();
    }

    public void setOn(boolean on) {
        setSelected(on);
    }

    /** Whether the pin is in: the same as {@link #isOn()}. */
    public boolean isPinned() {
        return isSelected();
    }

    /** The same as {@link #isOn()}. */
    public boolean isToggled() {
        return isSelected();
    }

    /** The same as {@link #isOn()}. */
    public boolean isToggledOn() {
        return isSelected();
    }
}
