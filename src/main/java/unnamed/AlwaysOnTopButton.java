package unnamed;

import java.awt.Component;

import javax.swing.Icon;

/**
 * The toggle button of a window that keeps it on top of the others while it is on.
 */
class AlwaysOnTopButton extends ActionButton {

    AlwaysOnTopButton(Icon onTopIcon, Icon notOnTopIcon, String onTopTip, String notOnTopTip, Component neighbour) {
        super(onTopIcon, notOnTopIcon, onTopTip, notOnTopTip, neighbour);
    }
}
