package unnamed;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A toggle button that pins a dialog: while it is pinned, the dialog stays open after its
 * action.
 */
class PinButton extends JToggleButton {

    /**
     * @param command the action command
     * @param name the name given to assistive technologies
     * @param pinnedIcon the icon while pinned
     * @param unpinnedIcon the icon while not pinned
     * @param toolTip the tool tip
     * @param pinned whether the button starts pinned
     */
    PinButton(String command, String name, Icon pinnedIcon, Icon unpinnedIcon, String toolTip, boolean pinned) {
        super(unpinnedIcon, pinned);
        setSelectedIcon(pinnedIcon);
        setActionCommand(command);
        getAccessibleContext().setAccessibleName(name);
        setToolTipText(toolTip);
    }

    boolean isPinned() {
        return isSelected();
    }
}
