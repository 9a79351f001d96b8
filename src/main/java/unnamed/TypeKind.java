package unnamed;

/**
 * The kinds of type that a class outline names.
 */
public enum TypeKind {
    CLASS,
    ENUM,
    INTERFACE
}
