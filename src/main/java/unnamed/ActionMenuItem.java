package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.synth.SynthUI;

/**
 * A menu of the program's menu bars and pop-up menus, built from a list of entries: a string becomes an item
 * with that text and command, null a separator, an action an item of the action, and a component is added as it
 * is; the listener hears every item. A menu that holds no entries is an item itself: a click on it, or its
 * key, sends its command to its listeners. Like the other masked items, it is shown only while the mask that
 * the program applies shares a bit with its own.
 */
public class ActionMenuItem extends JMenu implements MaskableComponent {
    private int mask = 0xFFFF;
    private boolean masked;
    private KeyStroke accelerator;

    public ActionMenuItem(String text) {
        super(text);
        setActionCommand(text);
    }

    public ActionMenuItem(String text, char mnemonic) {
        this(text);
        setMnemonic(mnemonic);
    }

    public ActionMenuItem(int mask, String text) {
        this(text);
        this.mask = mask;
    }

    public ActionMenuItem(int mask, String text, String command) {
        this(mask, text);
        setActionCommand(command);
    }

    /** An item with a mnemonic, a tool tip, a key and a command. */
    public ActionMenuItem(int mask, String text, char mnemonic, String tooltip, int keyCode, int modifiers,
            String command) {
        this(mask, text);
        init(mnemonic, tooltip);
        if (command != null) {
            setActionCommand(command);
        }
        if (keyCode > 0) {
            accelerator = KeyStroke.getKeyStroke(keyCode, modifiers);
            updateUI();
        }
    }

    /** An item with a command, heard by the listener. */
    public ActionMenuItem(int mask, String text, char mnemonic, String tooltip, boolean selected, String command,
            ActionListener listener) {
        this(mask, text);
        init(mnemonic, tooltip);
        setSelected(selected);
        setActionCommand(command);
        listen(this, listener);
    }

    /** A menu of the entries, whose items the listener hears. */
    public ActionMenuItem(int mask, String text, char mnemonic, String tooltip, boolean selected, Object[] entries,
            ActionListener listener) {
        this(mask, text);
        init(mnemonic, tooltip);
        setSelected(selected);
        addAll(this, entries, listener);
    }

    /**
     * A menu of one radio item per constant of the enum (its text the constant's, its command the constant's
     * name), in the group, the current one selected; the listener hears them.
     */
    public <E extends Enum<E>> ActionMenuItem(int mask, String text, char mnemonic, String tooltip, boolean selected,
            Class<E> type, E current, javax.swing.ButtonGroup group, ActionListener listener) {
        this(mask, text);
        init(mnemonic, tooltip);
        setSelected(selected);
        for (E constant : type.getEnumConstants()) {
            javax.swing.JRadioButtonMenuItem item = new javax.swing.JRadioButtonMenuItem(constant.toString(),
                    constant == current);
            item.setActionCommand(constant.name());
            group.add(item);
            listen(item, listener);
            add(item);
        }
    }

    private void init(char mnemonic, String tooltip) {
        if (mnemonic != '\0') {
            setMnemonic(mnemonic);
        }
        if (tooltip != null) {
            setToolTipText(tooltip);
        }
    }

    /** Adds the entries to the menu or pop-up menu, the listener hearing each item. */
    public static void addAll(Component menu, Object[] entries, ActionListener listener) {
        for (Object entry : entries) {
            Component item;
            if (entry instanceof Object[] group) {
                addAll(menu, group, listener);
                continue;
            } else if (entry == null) {
                if (menu instanceof JMenu m) {
                    m.addSeparator();
                } else {
                    ((JPopupMenu) menu).addSeparator();
                }
                continue;
            } else if (entry instanceof String text) {
                item = new JMenuItem(text);
                ((JMenuItem) item).setActionCommand(text);
            } else if (entry instanceof Action action) {
                item = new JMenuItem(action);
            } else {
                item = (Component) entry;
            }
            if (item instanceof JMenuItem menuItem && !(entry instanceof Action)
                    && (!(item instanceof JMenu) || item instanceof ActionMenuItem a && a.isLeaf())) {
                listen(menuItem, listener);
            }
            if (menu instanceof JMenu m) {
                m.add(item);
            } else {
                ((JPopupMenu) menu).add(item);
            }
        }
    }

    private static void listen(JMenuItem item, ActionListener listener) {
        if (listener != null && !Arrays.asList(item.getActionListeners()).contains(listener)) {
            item.addActionListener(listener);
        }
    }

    /** Adds an item with the text as its command, heard by the listener. */
    public JMenuItem addItem(String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.setActionCommand(text);
        listen(item, listener);
        add(item);
        return item;
    }

    /** Adds the item, heard by the listener, enabled or not; a separator or other component is added as it is. */
    public void add(JComponent item, ActionListener listener, boolean enabled) {
        if (item instanceof JMenuItem menuItem) {
            listen(menuItem, listener);
        }
        item.setEnabled(enabled);
        add(item);
    }

    /** Adds the item, heard by the listener. */
    public void add(JMenuItem item, ActionListener listener) {
        add(item, listener, true);
    }

    /** Adds an item for the command, heard by the listener. */
    public void bind(String command, ActionListener listener) {
        addItem(command, listener);
    }

    /** Whether the menu holds no entries, so that it is an item itself. */
    boolean isLeaf() {
        return getMenuComponentCount() == 0;
    }

    @Override
    public KeyStroke getAccelerator() {
        return accelerator;
    }

    @Override
    public void doClick(int pressTime) {
        if (isLeaf()) {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
        } else {
            super.doClick(pressTime);
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (isLeaf() && e.getID() == MouseEvent.MOUSE_RELEASED && contains(e.getPoint()) && isEnabled()) {
            doClick(0);
            return;
        }
        super.processMouseEvent(e);
    }

    @Override
    public int getMask() {
        return mask;
    }

    @Override
    public void setMask(int mask) {
        this.mask = mask;
    }

    @Override
    public void applyMask(int maskValue) {
        masked = (maskValue & mask) == 0;
    }

    @Override
    public boolean isVisible() {
        return !masked && super.isVisible();
    }

    /**
     * Whether the look and feel paints the background of the given menu item itself (the Synth-based
     * looks such as GTK and Nimbus do), so that the item must not fill it as an opaque component.
     */
    public static boolean suppressesOpaque(Component c) {
        return c instanceof JMenuItem item && item.getUI() instanceof SynthUI;
    }
}
