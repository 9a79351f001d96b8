package unnamed;

/** The source range of a node of type T in the evaluated code. */
interface Scope2<T> extends SourceRange {
}
