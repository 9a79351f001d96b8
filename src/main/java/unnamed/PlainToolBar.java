package unnamed;

import javax.swing.JToolBar;

/**
 * A tool bar that stays in place and draws no border of its own.
 */
public class PlainToolBar extends JToolBar {
    public PlainToolBar() {
        setFloatable(false);
        setBorderPainted(false);
    }
}
