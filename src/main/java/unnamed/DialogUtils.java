package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.AWTEventListener;

/**
 * Helpers for the program's dialogs: their owner windows, the shortcut modifier of their keys and the
 * listeners that watch the events of all windows while a dialog waits.
 */
public final class DialogUtils {
    /** The modifier of shortcut keys (Ctrl, or Command on macOS). */
    public static final int SHORTCUT_MASK = ComponentUtil.menuShortcutMask;
    /** The modifier of menu shortcut keys; the same as {@link #SHORTCUT_MASK}. */
    public static final int MENU_MASK = ComponentUtil.menuShortcutMask;
    /** The same as {@link #SHORTCUT_MASK}. */
    public static final int shortcutMask = ComponentUtil.menuShortcutMask;

    private DialogUtils() {
    }

    /**
     * Returns the window of the component, which is to own a dialog shown for it.
     */
    public static Window windowFor(Component component) {
        return ComponentUtil.getWindow(component);
    }

    /**
     * Enables or disables the component and all the components inside it.
     */
    public static void setEnabled(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container container) {
            for (Component child : container.getComponents()) {
                setEnabled(child, enabled);
            }
        }
    }

    /**
     * Has the listener told of the events of the mask in all the program's windows.
     */
    public static void addAWTEventListener(AWTEventListener listener, long eventMask) {
        ComponentUtil.addAwtListener(listener, eventMask);
    }

    public static void removeAWTEventListener(AWTEventListener listener) {
        ComponentUtil.removeAwtListener(listener);
    }

    /**
     * Returns the window that is to own a dialog shown at the screen rectangle: the active window if it
     * holds the rectangle's centre, else a showing window that holds it, else the active window.
     */
    public static Window getOwnerFor(java.awt.Rectangle area) {
        Window active = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        java.awt.Point centre = new java.awt.Point((int) area.getCenterX(), (int) area.getCenterY());
        if (active != null && active.getBounds().contains(centre)) {
            return active;
        }
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window.getBounds().contains(centre)) {
                return window;
            }
        }
        return active;
    }
}
