package unnamed;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A toggle button of a window that shows the Escape icon while on and the Enter icon while off.
 */
class EscapeEnterButton extends ActionButton {

    EscapeEnterButton(Icon escapeIcon, Icon enterIcon, String escapeTip, String enterTip, Component neighbour) {
        super(escapeIcon, enterIcon, escapeTip, enterTip, neighbour);
    }
}
