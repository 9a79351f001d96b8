/*
 * Evaluation result holding a single identifier name.
 */
package unnamed;

public record IdentifierNode(String identifier) implements EvalResult {}
