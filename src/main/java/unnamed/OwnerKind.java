package unnamed;

/** Where a variable lives: in the evaluated code, or in the suspended program's frame. */
enum OwnerKind implements VariableOwner {
    EVALUATOR,
    FRAME
}
