package solsavo.viewer.jgrdi;

/**
 * A value with its type, and whether it needs parentheses when written into a larger expression.
 */
public record ValueAndType(Value value, Type type, boolean needsParentheses) {
}
