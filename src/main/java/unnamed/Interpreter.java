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

    /** Runs an expression, or statements; returns the expression's value, the returned value, or null. */
    public TypedValue run(String source) throws EvalException {
        Object tree = new ExpressionParser(this, source).parse();
        if (tree instanceof Expression) {
            return evaluateTree((Expression) tree);
        }
        EvalResult completion = ((Evaluator) tree).evaluate();
        if (completion instanceof ExpressionNode) {
            return ((ExpressionNode) completion).expression();
        } else if (completion != null) {
            throw new EvalException(this, "break or continue outside a loop or label");
        }
        return null;
    }
}
