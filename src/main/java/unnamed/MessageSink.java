/*
 * Receives multi-line messages, such as tool-loading errors, as arrays of lines.
 */
package unnamed;

public interface MessageSink {
	public void showLines(String[] lines);
}
