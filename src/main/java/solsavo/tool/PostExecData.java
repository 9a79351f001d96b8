package solsavo.tool;

/**
 * A description of the results of a program execution.
 */
public interface PostExecData {
	/**
	 * Returns the exit code.
	 */
	int exitValue();

	/**
	 * Returns whether there were errors.
	 */
	boolean hasErrors();

	/**
	 * Returns whether the execution was aborted.
	 */
	boolean wasAborted();
}
