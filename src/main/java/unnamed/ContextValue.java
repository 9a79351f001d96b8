package unnamed;

import com.sun.jdi.Type;

/** A primitive value of the ExpressionContext evaluator. */
public abstract class ContextValue extends TypedValue {
    final ExpressionContext context;

    public ContextValue(ExpressionContext context, Type type) {
        super(type);
        this.context = context;
    }

    /** The suffix or prefix that marks a literal of this type. */
    public abstract String getPrefix();
}
