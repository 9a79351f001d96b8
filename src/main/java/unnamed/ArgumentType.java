package unnamed;

/**
 * A choice of a member chooser's target or filter selector: its label and the {@link Member}
 * flags that it stands for.
 */
class ArgumentType {
    private final String label;
    private final int flags;

    ArgumentType(String label, int flags) {
        this.label = label;
        this.flags = flags;
    }

    /** The member flags this choice stands for. */
    int count() {
        return flags;
    }

    @Override
    public String toString() {
        return label;
    }
}
