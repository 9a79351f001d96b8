package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Helpers for the work that must be done on the Swing event thread.
 */
public final class EdtUtil {
    private EdtUtil() {
    }

    /**
     * Runs the task on the event thread: at once when called there, else as soon as the thread gets to it.
     */
    public static void runOnEdt(Runnable task) {
        if (EventQueue.isDispatchThread()) {
            task.run();
        } else {
            EventQueue.invokeLater(task);
        }
    }

    private static final List<Runnable> resetHooks = new CopyOnWriteArrayList<>();
    private static final List<Refresher> refreshers = new CopyOnWriteArrayList<>();
    private static boolean watching;

    /**
     * Adds a task that runs on the event thread each time the look and feel changes, before the refreshers:
     * for caches of what was drawn in the old one.
     */
    public static void addResetHook(Runnable hook) {
        resetHooks.add(hook);
        watchLookAndFeel();
    }

    /**
     * Has the refresher run on the event thread each time the look and feel changes, until it is unregistered.
     */
    public static void register(Refresher refresher) {
        refreshers.add(refresher);
        watchLookAndFeel();
    }

    public static void unregister(Refresher refresher) {
        refreshers.remove(refresher);
    }

    private static synchronized void watchLookAndFeel() {
        if (watching) {
            return;
        }
        watching = true;
        UIManager.addPropertyChangeListener(event -> {
            if ("lookAndFeel".equals(event.getPropertyName())) {
                runOnEdt(() -> {
                    resetHooks.forEach(Runnable::run);
                    refreshers.forEach(Refresher::refresh);
                });
            }
        });
    }

    /** Draws the component and all that it holds anew in the look and feel in use, and fits its window to them. */
    public static void updateComponentTree(Component component) {
        SwingUtilities.updateComponentTreeUI(component);
        Window window = component instanceof Window w ? w : SwingUtilities.getWindowAncestor(component);
        if (window != null) {
            window.pack();
        }
    }
}
