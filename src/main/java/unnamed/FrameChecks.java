package unnamed;

import com.sun.jdi.Method;
import com.sun.jdi.StackFrame;

/**
 * What can be read of a stack frame of the debugged program.
 */
final class FrameChecks {
    private FrameChecks() {
    }

    /** Whether the frame runs a native method, which has no locals to read. */
    static boolean isNativeFrame(StackFrame frame) {
        return frame.location().method().isNative();
    }

    /** Whether the frame's method has no code that the debugger can see (abstract or of unknown content). */
    static boolean isOpaqueFrame(StackFrame frame) {
        Method method = frame.location().method();
        return method.isAbstract() || method.location() == null;
    }
}
