package unnamed;

/**
 * The orders of the debugger's threads tree: the order in which the items came, or by their names,
 * their state or their latest change; an expired item always comes after the others.
 */
public enum SortMode {
    DEFAULT("In order of creation", false, false, false),
    NAME("By name", true, false, false),
    STATE("By state", false, true, false),
    ACTIVITY("By latest change", false, false, true);

    private final String label;
    /** Whether items are ordered by their keys (names). */
    final boolean byKey;
    /** Whether expired items come after the others. */
    final boolean byExpiry;
    /** Whether items are ordered by their latest change. */
    final boolean byUpdate;

    SortMode(String label, boolean byKey, boolean byExpiry, boolean byUpdate) {
        this.label = label;
        this.byKey = byKey;
        this.byExpiry = byExpiry;
        this.byUpdate = byUpdate;
    }

    /** The name of the order in the tree's menu. */
    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
