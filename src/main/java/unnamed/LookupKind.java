package unnamed;

/**
 * Which types a type filter of a value's view lists: classes (and interfaces) by name.
 */
public enum LookupKind {
    CLASS
}
