package unnamed;

/** An expression of two operands and an operator. */
public abstract class BinaryExpression extends Expression {
    final Expression left;
    final Expression right;
    final String operator;
    /** Whether the operator stores its result in the left operand (=, +=, ...). */
    final boolean assigning;

    protected BinaryExpression(Expression left, Expression right, String operator, TokenSpan span, boolean assigning) {
        super(span);
        this.left = left;
        this.right = right;
        this.operator = operator;
        this.assigning = assigning;
    }
}
