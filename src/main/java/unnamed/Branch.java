package unnamed;

/** One "else if" of a ConditionalAction: a condition (null for the last "else") and its action. */
class Branch {
    final CachedSource condition;
    final ActionBase action;

    Branch(CachedSource condition, ActionBase action) {
        this.condition = condition;
        this.action = action;
    }
}
