package unnamed;

/**
 * From where a member is to be reachable when its access is checked: code of the class itself,
 * of a subclass, of the package, of the package or a subclass, or any code.
 */
public enum AccessLevel {
    CLASS,
    SUPER,
    PACKAGE,
    PPP,
    PUBLIC
}
