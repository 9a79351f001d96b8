package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A pop-up menu built from a list of items: a text becomes a menu item that reports it as its action
 * command, an action a menu item of the action, a component is added as it is and null is a separator.
 */
public class BookmarksPopup extends JPopupMenu {

    public BookmarksPopup(Object[] items, ActionListener listener) {
        for (Object item : items) {
            if (item == null) {
                addSeparator();
            } else if (item instanceof String text) {
                JMenuItem menuItem = new JMenuItem(text);
                menuItem.setActionCommand(text);
                if (listener != null) {
                    menuItem.addActionListener(listener);
                }
                add(menuItem);
            } else if (item instanceof Action action) {
                add(action);
            } else {
                add((Component) item);
            }
        }
    }

    /** A menu of text items, one per label of the '|'-separated list. */
    public BookmarksPopup(String labels, ActionListener listener) {
        this((Object[]) labels.split(java.util.regex.Pattern.quote(ButtonBar2.SEPARATOR)), listener);
    }
}
