package unnamed;

/**
 * How an expression is evaluated in the debugged program.
 */
public enum EvaluationOption {
    /** Classes that the expression names are loaded when they are not loaded yet. */
    FORCE_CLASS_LOADING
}
