package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A pop-up menu built from a list of entries, which carries a payload: the object that its commands act on.
 * A string entry becomes an item with that text, null a separator, and a component is added as it is; the
 * listener hears every item that is not a sub-menu.
 *
 * @param <T> the type of the payload
 */
public class ActionMenu<T> extends JPopupMenu {
    /** The items made from string entries, by their string. */
    private final Map<String, JMenuItem> items = new HashMap<>();
    private T payload;

    public ActionMenu(Object[] entries, ActionListener listener) {
        for (Object entry : entries) {
            if (entry == null) {
                addSeparator();
            } else if (entry instanceof String text) {
                JMenuItem item = new JMenuItem(text);
                item.addActionListener(listener);
                items.put(text, item);
                add(item);
            } else {
                if (entry instanceof JMenuItem item && !(entry instanceof JMenu)) {
                    item.addActionListener(listener);
                }
                add((Component) entry);
            }
        }
    }

    /**
     * Returns the item made from the given string entry.
     */
    public JMenuItem getItem(String entry) {
        return items.get(entry);
    }

    /**
     * Returns the object that the menu's commands act on.
     */
    public T getPayload() {
        return payload;
    }

    /**
     * Sets the object that the menu's commands act on.
     */
    public void setPayload(T payload) {
        this.payload = payload;
    }
}
