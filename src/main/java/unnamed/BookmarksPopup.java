package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * A pop-up menu built from a list of entries as {@link ActionMenuItem#addAll} builds menus: a text becomes an
 * item that reports it as its command, an action an item of the action, a component is added as it is and
 * null is a separator.
 */
public class BookmarksPopup extends JPopupMenu {

    public BookmarksPopup(Object[] entries, ActionListener listener) {
        ActionMenuItem.addAll(this, entries, listener);
    }

    /** A menu of text items, one per label of the '|'-separated list. */
    public BookmarksPopup(String labels, ActionListener listener) {
        this((Object[]) labels.split(java.util.regex.Pattern.quote(ButtonBar2.SEPARATOR)), listener);
    }
}
