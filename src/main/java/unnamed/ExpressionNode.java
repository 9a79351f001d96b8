/*
 * Evaluation result that wraps one typed expression value.
 */
package unnamed;

public record ExpressionNode(TypedValue expression) implements EvalResult {}
