package solsavo.tool;

/**
 * What a tool is told of the project it works on; the program hands in an implementation.
 */
public interface ProjectState {
}
