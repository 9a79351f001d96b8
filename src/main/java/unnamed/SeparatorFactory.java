package unnamed;

import javax.swing.JToolBar;

/**
 * A tool bar whose settings, whether it can be dragged off its window and whether its buttons light up
 * under the mouse, follow two toggles.
 */
public class SeparatorFactory extends JToolBar {

    public SeparatorFactory(BooleanToggle floatable, BooleanToggle rollover) {
        setFloatable(floatable.isSelected());
        setRollover(rollover.isSelected());
        floatable.addChangeListener(e -> setFloatable(floatable.isSelected()));
        rollover.addChangeListener(e -> setRollover(rollover.isSelected()));
    }
}
