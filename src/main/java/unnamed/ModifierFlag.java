package unnamed;

/**
 * What the evaluator notes about the value of an expression.
 */
public enum ModifierFlag {
    /** The expression needs no parentheses when written into a larger one. */
    DONT_NEED_PAREN
}
