package solsavo.viewer.jgrdi;

/**
 * A name bound to a value, that an expression evaluated by {@link DebugContext#evaluate} can use
 * as a local variable.
 */
public record NameToValue(String name, Value value) {
}
