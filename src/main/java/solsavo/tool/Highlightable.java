package solsavo.tool;

/**
 * The tool bar button that a tool's action was started from, handed to the action.
 */
public interface Highlightable {
}
