package solsavo.viewer.jgrdi;

/**
 * The kinds of {@link SubValue} that a viewer asks for; the JDI back end has none.
 */
public enum SubValueTypes {
}
