package unnamed;

/**
 * A method of a type, by the type's name, the method's name and its signature: what a scope names
 * and what a rename maps.
 */
public record MethodData(String typeName, String declaringType, String description) {
}
