package solsavo.tool;

/**
 * What a tool's action is told when it runs: the open file and the project that it acts on.
 */
public interface ActionContext extends Conditions {
}
