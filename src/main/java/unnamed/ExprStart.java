package unnamed;

/** Where an expression starts in the evaluated code. */
interface ExprStart {
}
