/*
 * Evaluation result holding a single string value.
 */
package unnamed;

public record StringNode(String text) implements EvalResult {}
