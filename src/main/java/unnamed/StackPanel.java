package unnamed;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.StackFrame;

/**
 * The debugger panel's call stack: the frames of the thread where the session's program stopped, the top
 * one first.
 */
public class StackPanel {
    private final DefaultListModel<Frame2> frames = new DefaultListModel<>();
    private final JScrollPane component = new JScrollPane(new JList<>(frames));
    /** Lists the frames anew each time the session stops. */
    private final ChangeListener2 listener = new ChangeListener2() {
        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void onEvent(ContextEvent event) {
            SwingUtilities.invokeLater(StackPanel.this::refresh);
        }
    };
    private DebugState session;

    public JComponent getComponent() {
        return component;
    }

    /** Shows the stack of the session's stopped thread (none without a session). */
    public void setSession(DebugState session) {
        if (this.session != null) {
            this.session.removeChangeListener(listener);
        }
        this.session = session;
        if (session != null) {
            session.addChangeListener(listener);
        }
        refresh();
    }

    private void refresh() {
        frames.clear();
        StackFrame top = session instanceof ViewerModel model && session.isSuspended() ? model.currentFrame() : null;
        if (top == null) {
            return;
        }
        try {
            List<StackFrame> stack = top.thread().frames();
            for (int i = 0; i < stack.size(); i++) {
                frames.addElement(new StackFrameInfo(stack.get(i), i));
            }
        } catch (IncompatibleThreadStateException e) {
            frames.addElement(new StackFrameInfo(ErrorMessages.describe(e)));
        }
    }
}
