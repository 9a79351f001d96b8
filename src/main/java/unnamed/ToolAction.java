package unnamed;

/**
 * The kinds of a tool's action, as the program's own code names them: those of {@link solsavo.tool.ToolAction.Flag}.
 */
final class ToolAction {
    /** The kind of the actions that compile. */
    static final solsavo.tool.ToolAction.Flag COMPILE = solsavo.tool.ToolAction.Flag.COMPILE;

    private ToolAction() {
    }
}
