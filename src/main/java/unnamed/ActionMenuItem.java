package unnamed;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.plaf.synth.SynthUI;

/**
 * A menu of the program's menu bars and pop-up menus.
 */
public class ActionMenuItem extends JMenu {

    /**
     * Whether the look and feel paints the background of the given menu item itself (the Synth-based
     * looks such as GTK and Nimbus do), so that the item must not fill it as an opaque component.
     */
    public static boolean suppressesOpaque(Component c) {
        return c instanceof JMenuItem item && item.getUI() instanceof SynthUI;
    }
}
