package unnamed;

/**
 * What the debugger lets evaluated expressions do in the debugged program.
 */
public enum SafetyLevel {
    /** Evaluations may read the program's state but change none of it unasked. */
    SAFE("Safe");

    private final String label;

    SafetyLevel(String label) {
        this.label = label;
    }

    /** The name in the options dialog. */
    public String getLabel() {
        return label;
    }
}
