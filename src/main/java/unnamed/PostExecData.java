package unnamed;

/**
 * How a run of a program or tool ended: its exit value, whether it reported errors, and whether it was stopped.
 */
record PostExecData(int exitValue, boolean hasErrors, boolean wasAborted) implements solsavo.tool.PostExecData {
}
