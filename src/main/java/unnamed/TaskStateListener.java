/*
 * Relays task events to a DebuggerPanel on the Swing event thread. Busy and done events are queued
 * with invokeLater and dropped unless their owner is still the panel's session. Error and message
 * events block the calling thread with invokeAndWait while a dialog is shown over the focused
 * frame, or over the panel when none is found.
 */
package unnamed;

import java.awt.Container;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

class TaskStateListener implements TaskListener {
    final DebuggerPanel panel;

    TaskStateListener(DebuggerPanel panel) {
        this.panel = panel;
    }

    /**
     * A start event needs no action.
     */
    @Override
    public void onStart(TaskEvent event) {
    }

    @Override
    public void busyStateChanged(TaskEvent event) {
        ViewerController viewer = event.getOwner();
        SwingUtilities.invokeLater(() -> {
            // Events from a session the panel has since replaced are ignored, so a late event
            // cannot lock or clear a newer session.
            if (viewer != panel.session) {
                return;
            }

            panel.setLocked(event.getFlag());
        });
    }

    @Override
    public void debugDone(TaskEvent event) {
        ViewerController viewer = event.getOwner();
        SwingUtilities.invokeLater(() -> {
            if (viewer != panel.session) {
                return;
            }

            panel.setSession((DebugState) null);
        });
    }

    @Override
    public void error(TaskEvent event) {
        try {
            // invokeAndWait must not be called from the event thread itself; both checked failures
            // are rethrown as Error.
            SwingUtilities.invokeAndWait(() -> {
                Container container = TextTab.findFocusedFrame();
                if (container == null) {
                    container = panel;
                }

                MessageDialog.showError(container, event.getText());
            });
        } catch (InterruptedException interruptedException) {
            throw new Error(interruptedException);
        } catch (InvocationTargetException invocationTargetException) {
            throw new Error(invocationTargetException);
        }
    }

    @Override
    public void message(TaskEvent event) {
        try {
            SwingUtilities.invokeAndWait(() -> {
                Container container = TextTab.findFocusedFrame();
                if (container == null) {
                    container = panel;
                }

                MessageDialog.showInfo(container, event.getText());
            });
        } catch (InterruptedException interruptedException) {
            throw new Error(interruptedException);
        } catch (InvocationTargetException invocationTargetException) {
            throw new Error(invocationTargetException);
        }
    }
}
