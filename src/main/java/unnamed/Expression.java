package unnamed;

import com.sun.jdi.Type;

/** An expression node: resolving it yields a value in the suspended program. */
public abstract class Expression extends SyntaxNode implements ValueSource {
    private Type type;
    /** Set by nodes whose value is a condition. */
    boolean flag;

    protected Expression(TokenSpan span) {
        super(span);
    }

    public abstract TypedValue resolve() throws EvalException;

    /** Whether the value is known without running anything in the program. */
    public boolean isReady() {
        return false;
    }

    public boolean checkReady() {
        return isReady();
    }

    /** The tree that the interpreter evaluates for this expression. */
    public Expression getTree() {
        return this;
    }

    @Override
    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public TypedValue getValue() throws EvalException {
        return resolve();
    }
}
