package unnamed;

/** An error of an action or a value source of the VmContext evaluator. */
public class ExpressionException extends EvalException {
    public ExpressionException(String message) {
        super(null, message);
    }
}
