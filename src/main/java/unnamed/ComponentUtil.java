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

    /** Turns the antialiasing of the text that the graphics draw on or off. */
    public static void setTextAntialiasing(java.awt.Graphics2D g, boolean on) {
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING,
                on ? java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON : java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /** Returns the width of the text in the font of the metrics, as the graphics draw it. */
    public static double stringWidth(String text, java.awt.FontMetrics metrics, java.awt.Graphics g) {
        return metrics.getStringBounds(text, g).getWidth();
    }
}
