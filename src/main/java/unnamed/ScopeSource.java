package unnamed;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

import solsavo.viewer.jgrdi.Scope;

/**
 * A frame of a suspended thread of the debuggee, by its place on the thread's stack (0 is the top),
 * with the scope that code there has.
 */
public class ScopeSource {
    private final ThreadReference thread;
    private final int frameIndex;

    public ScopeSource(ThreadReference thread, int frameIndex) {
        this.thread = thread;
        this.frameIndex = frameIndex;
    }

    public ThreadReference getThread() {
        return thread;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    /** The frame, or null when the thread is not suspended or has no such frame any more. */
    public StackFrame getStackFrame() {
        try {
            return frameIndex < thread.frameCount() ? thread.frame(frameIndex) : null;
        } catch (IncompatibleThreadStateException e) {
            return null;
        }
    }

    /** The method that the frame runs, or null. */
    public Method getComponent() {
        StackFrame frame = getStackFrame();
        return frame == null ? null : frame.location().method();
    }

    /** The line of the frame's code, or -1 when it is not known. */
    public int getIndex() {
        StackFrame frame = getStackFrame();
        return frame == null ? -1 : frame.location().lineNumber();
    }

    /** The type whose code the frame runs, or null. */
    public ReferenceType getReferenceType() {
        StackFrame frame = getStackFrame();
        return frame == null ? null : frame.location().declaringType();
    }

    /** The scope of the frame's code: its class, method and line. */
    public Scope getScope() {
        return new ElementScope(this);
    }
}
