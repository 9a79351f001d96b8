package unnamed;

import com.sun.jdi.ThreadReference;

/** Evaluates Java expressions and runs Java statements in a frame of a suspended thread. */
public class Interpreter extends VmContext {
    public Interpreter(ThreadReference thread, int frameIndex) {
        super(thread, frameIndex);
    }

    /** The value of an expression tree; stops when the evaluation is cancelled. */
    public TypedValue evaluateTree(Expression tree) throws EvalException {
        if (cancellation.isCancelled()) {
            throw new EvalException(this, "the evaluation was cancelled");
        }
        return tree.resolve();
    }
}
