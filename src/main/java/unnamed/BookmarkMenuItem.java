package unnamed;

import javax.swing.JMenuItem;

/**
 * A menu item of a favourite: its name, with its target as the action command and the tool tip.
 */
class BookmarkMenuItem extends JMenuItem {

    BookmarkMenuItem(String label, String target) {
        super(label);
        setActionCommand(target);
        setToolTipText(target);
    }
}
