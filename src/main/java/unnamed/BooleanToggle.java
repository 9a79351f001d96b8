package unnamed;

import javax.swing.JToggleButton;

/**
 * A setting that is on or off, which buttons and menu items can share as their model and others can listen to.
 */
class BooleanToggle extends JToggleButton.ToggleButtonModel {

    BooleanToggle(boolean on) {
        setSelected(on);
    }
}
