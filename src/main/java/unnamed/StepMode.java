package unnamed;

/**
 * How the debugger steps through the program.
 */
public enum StepMode {
    /** Line by line, leaving out the JDK's libraries. */
    DEFAULT("line", "By lines");

    private final String code;
    private final String label;

    StepMode(String code, String label) {
        this.code = code;
        this.label = label;
    }

    /** The short name that the debugger panel shows as its mode. */
    public String getCode() {
        return code;
    }

    /** The name in the options dialog. */
    public String getLabel() {
        return label;
    }
}
