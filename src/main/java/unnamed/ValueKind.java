package unnamed;

/**
 * Whether a debugged value is a primitive or an object (an object reference, null included).
 */
public enum ValueKind {
    PRIMITIVE,
    OBJECT
}
