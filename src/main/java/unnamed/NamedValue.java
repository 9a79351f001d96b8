package unnamed;

/**
 * A name bound to a value of the debugged program, that an evaluated expression can use as a local
 * variable.
 */
public record NamedValue(String name, com.sun.jdi.Value value) {
}
