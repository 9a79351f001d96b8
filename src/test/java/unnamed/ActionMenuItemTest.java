package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

/**
 * The menus built from lists of entries: each item tells its command to the listener once, and a menu with no
 * entries is an item itself.
 */
class ActionMenuItemTest {

    @Test
    void itemsAndEmptyMenusSendTheirCommandsOnce() {
        List<String> heard = new ArrayList<>();
        ActionListener listener = e -> heard.add(e.getActionCommand());
        ActionMenuItem leaf = new ActionMenuItem(65535, "Copy", (char) 0, null, false, "copy", listener);
        ActionMenuItem menu = new ActionMenuItem(65535, "Edit", 'E', null, false,
                new Object[] { "Cut", null, leaf, new ActionMenuItem(65535, "Save", "save") }, listener);
        ((JMenuItem) menu.getMenuComponent(0)).doClick();
        leaf.doClick();
        ((JMenuItem) menu.getMenuComponent(3)).doClick();
        assertEquals(List.of("Cut", "copy", "save"), heard);
        menu.bind("Paste", listener);
        ((JMenuItem) menu.getMenuComponent(4)).doClick();
        assertEquals("Paste", heard.get(3));
    }
}
