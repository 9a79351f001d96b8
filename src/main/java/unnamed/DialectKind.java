package unnamed;

/**
 * What a tokenizer or parser reads a source for: the source itself ({@code CSD}), the positions of its tokens for
 * a code formatter ({@code CPG}), an expression to evaluate ({@code EVAL}), the outline of its types only
 * ({@code INFO}), with their entries ({@code INFO2}) or with more ({@code INFO3}), or a completion ({@code COMP}).
 */
public enum DialectKind {
    CSD,
    CPG,
    EVAL,
    INFO,
    INFO2,
    INFO3,
    COMP
}
