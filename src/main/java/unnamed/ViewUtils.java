package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JInternalFrame;

/**
 * Helpers for the views of the main window.
 */
final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Makes the component seen: shows and brings to the front the internal frame or window that holds it.
     */
    static void ensureVisible(Component component) {
        for (Container c = component.getParent(); c != null; c = c.getParent()) {
            if (c instanceof JInternalFrame frame) {
                if (frame.isIcon()) {
                    try {
                        frame.setIcon(false);
                    } catch (java.beans.PropertyVetoException vetoed) {
                        return;
                    }
                }
                frame.toFront();
                return;
            }
        }
    }
}
