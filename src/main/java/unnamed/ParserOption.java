package unnamed;

/**
 * Options of a class parse: {@code ENTRIES} also reads the entries of the types (their members), not only the types.
 */
public enum ParserOption {
    ENTRIES
}
