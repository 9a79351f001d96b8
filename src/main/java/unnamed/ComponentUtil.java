package unnamed;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Helpers that the program's windows and widgets share for their components.
 */
public final class ComponentUtil {
    private ComponentUtil() {
    }

    /**
     * Scrolls the component's scroll pane (or the component itself, if it is one) one line down
     * ({@code direction} 1) or up (-1).
     */
    public static void scroll(JComponent c, int direction) {
        scroll(c, direction, true);
    }

    /**
     * Scrolls the component's scroll pane (or the component itself, if it is one) down ({@code direction} 1)
     * or up (-1), by one line if {@code increment}, else by one page.
     */
    public static void scroll(JComponent c, int direction, boolean increment) {
        JScrollPane pane = c instanceof JScrollPane p ? p
                : (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
        if (pane == null) {
            return;
        }
        JScrollBar bar = pane.getVerticalScrollBar();
        int step = increment ? bar.getUnitIncrement(direction) : bar.getBlockIncrement(direction);
        bar.setValue(bar.getValue() + direction * step);
    }

    private static Set<Window> registeredWindows;

    /**
     * Registers a window of the program: its components are renewed when the look and feel changes, also while
     * it is hidden.
     */
    public static void registerWindow(Window window) {
        if (registeredWindows == null) {
            registeredWindows = Collections.newSetFromMap(new WeakHashMap<>());
            EdtUtil.addResetHook(() -> registeredWindows.forEach(SwingUtilities::updateComponentTreeUI));
        }
        registeredWindows.add(window);
    }

    /**
     * Returns the screen area that windows may use: the screen less its task bars and docks.
     */
    public static Rectangle usableBounds(GraphicsConfiguration gc) {
        Rectangle bounds = gc.getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        return new Rectangle(bounds.x + insets.left, bounds.y + insets.top,
                bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
    }

    /**
     * Puts into {@code area[0]} how much of the rectangle (in pixels) lies on the usable areas of the screens.
     */
    public static void measureVisible(Rectangle bounds, int[] area) {
        area[0] = 0;
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            Rectangle visible = usableBounds(device.getDefaultConfiguration()).intersection(bounds);
            if (!visible.isEmpty()) {
                area[0] += visible.width * visible.height;
            }
        }
    }

    /**
     * Returns the configuration of the screen that shows most of the rectangle, or null when none shows any of it.
     */
    public static GraphicsConfiguration configurationFor(Rectangle bounds) {
        GraphicsConfiguration best = null;
        long bestArea = 0;
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            GraphicsConfiguration gc = device.getDefaultConfiguration();
            Rectangle shown = gc.getBounds().intersection(bounds);
            long area = shown.isEmpty() ? 0 : (long) shown.width * shown.height;
            if (area > bestArea) {
                best = gc;
                bestArea = area;
            }
        }
        return best;
    }

    /**
     * Has the listener told of the events of the mask in all the program's windows.
     */
    public static void addAwtListener(AWTEventListener listener, long eventMask) {
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, eventMask);
    }

    public static void removeAwtListener(AWTEventListener listener) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
    }

    /**
     * Returns the key of the combo box's selected item: its text.
     */
    public static String selectedKey(JComboBox<?> combo) {
        return String.valueOf(combo.getSelectedItem());
    }

    /** The modifier of menu shortcuts on this platform (Ctrl, or Command on macOS). */
    public static final int menuShortcutMask = GraphicsEnvironment.isHeadless()
            ? java.awt.event.InputEvent.CTRL_DOWN_MASK : Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();

    /**
     * Returns the window of the component: the component itself when it is one, else its window ancestor
     * (null when it has none or the component is null).
     */
    public static Window getWindow(java.awt.Component c) {
        return c == null || c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
    }

    /** The same as {@link #getWindow}. */
    public static Window windowOf(java.awt.Component c) {
        return getWindow(c);
    }

    /** The same as {@link #configurationFor}. */
    public static GraphicsConfiguration graphicsConfigurationFor(Rectangle bounds) {
        return configurationFor(bounds);
    }

    /** The same as {@link #menuShortcutMask}. */
    public static final int menuShortcutKeyMaskEx = menuShortcutMask;
    /** The same as {@link #menuShortcutMask}. */
    public static final int SHORTCUT_MASK = menuShortcutMask;
    /** The same as {@link #menuShortcutMask}. */
    public static final int shortcutMask = menuShortcutMask;

    /** Shows a pop-up menu of a component at x, y; {@code byMouse} is false when the keyboard asked for it. */
    public interface PopupHandler {
        void showPopup(JComponent component, int x, int y, boolean byMouse);
    }

    /** Calls the handler where the platform's mouse gesture or the context-menu key (or Shift+F10) asks for a pop-up menu. */
    public static void bindPopup(JComponent component, PopupHandler handler) {
        component.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                mouseReleased(e);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                if (e.isPopupTrigger()) {
                    handler.showPopup(component, e.getX(), e.getY(), true);
                }
            }
        });
        javax.swing.Action keyed = new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                handler.showPopup(component, 0, 0, false);
            }
        };
        component.getInputMap().put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_CONTEXT_MENU, 0), "popup");
        component.getInputMap().put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F10,
                java.awt.event.InputEvent.SHIFT_DOWN_MASK), "popup");
        component.getActionMap().put("popup", keyed);
    }

    /** The same as {@link #bindPopup}. */
    public static void installPopupHandler(JComponent component, PopupHandler handler) {
        bindPopup(component, handler);
    }

    /** Switches antialiasing of text on or off. */
    public static void setTextAntialiasing(java.awt.Graphics2D g, boolean on) {
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, on
                ? java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON : java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /** Switches antialiasing of shapes and of text on or off. */
    public static void applyRenderHints(java.awt.Graphics2D g, boolean on) {
        g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, on
                ? java.awt.RenderingHints.VALUE_ANTIALIAS_ON : java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
        setTextAntialiasing(g, on);
    }

    /** The same as {@link #applyRenderHints}. */
    public static void applyRenderingHints(java.awt.Graphics2D g, boolean on) {
        applyRenderHints(g, on);
    }

    /** The width of the text drawn with the metrics' font on the graphics. */
    public static int stringWidth(String text, java.awt.FontMetrics metrics, java.awt.Graphics g) {
        return (int) Math.ceil(metrics.getStringBounds(text, g).getWidth());
    }

    /** The same as {@link #stringWidth}. */
    public static int textWidth(String text, java.awt.FontMetrics metrics, java.awt.Graphics2D g) {
        return stringWidth(text, metrics, g);
    }

    /** The width of the text's chars from {@code start} to {@code end}. */
    public static int textWidth(String text, int start, int end, java.awt.FontMetrics metrics, java.awt.Graphics2D g) {
        return (int) Math.ceil(metrics.getStringBounds(text, start, end, g).getWidth());
    }

    /** The combo box's selected item. */
    @SuppressWarnings("unchecked")
    public static <T> T getSelected(JComboBox<T> combo) {
        return (T) combo.getSelectedItem();
    }

    /** The same as {@link #getSelected}. */
    public static <T> T getSelectedItem(JComboBox<T> combo) {
        return getSelected(combo);
    }

    /** The same as {@link #getSelected}. */
    public static Object selectedItem(JComboBox<?> combo) {
        return combo.getSelectedItem();
    }

    /** The same as {@link #getSelected}. */
    public static Object selectedItemOf(JComboBox<?> combo) {
        return combo.getSelectedItem();
    }

    /** The same as {@link #getSelected}. */
    public static Object getSelectedObject(JComboBox<?> combo) {
        return combo.getSelectedItem();
    }

    /** The text in the combo box: that of its editor when it is editable, else of its selected item ("" for none). */
    public static String getText(JComboBox<?> combo) {
        Object item = combo.isEditable() ? combo.getEditor().getItem() : combo.getSelectedItem();
        return item == null ? "" : item.toString();
    }

    /** The same as {@link #getText}. */
    public static String textOf(JComboBox<?> combo) {
        return getText(combo);
    }

    /** The same as {@link #getText}. */
    public static String getSelectedText(JComboBox<?> combo) {
        return getText(combo);
    }

    /** Enables or disables every button of the group. */
    public static void setEnabled(javax.swing.ButtonGroup group, boolean enabled) {
        for (java.util.Enumeration<javax.swing.AbstractButton> e = group.getElements(); e.hasMoreElements();) {
            e.nextElement().setEnabled(enabled);
        }
    }

    /** Selects the button of the group whose action command is {@code command}. */
    public static void select(javax.swing.ButtonGroup group, String command) {
        for (java.util.Enumeration<javax.swing.AbstractButton> e = group.getElements(); e.hasMoreElements();) {
            javax.swing.AbstractButton button = e.nextElement();
            if (command.equals(button.getActionCommand())) {
                button.setSelected(true);
            }
        }
    }

    /** The same as {@link #select}. */
    public static void selectButton(javax.swing.ButtonGroup group, String command) {
        select(group, command);
    }

    /** Repaints the component's border: the strips of its insets. */
    public static void repaintInsets(JComponent c) {
        java.awt.Insets in = c.getInsets();
        c.repaint(0, 0, c.getWidth(), in.top);
        c.repaint(0, c.getHeight() - in.bottom, c.getWidth(), in.bottom);
        c.repaint(0, 0, in.left, c.getHeight());
        c.repaint(c.getWidth() - in.right, 0, in.right, c.getHeight());
    }

    /** The screen's resolution in dots per inch; 96 where there is no screen. */
    public static int getScreenResolution() {
        return GraphicsEnvironment.isHeadless() ? 96 : Toolkit.getDefaultToolkit().getScreenResolution();
    }

    /** How much the screen enlarges what is drawn (the desktop's scaling); 1 where there is no screen. */
    public static double getMagnification() {
        if (GraphicsEnvironment.isHeadless()) {
            return 1;
        }
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration()
                .getDefaultTransform().getScaleX();
    }
}
