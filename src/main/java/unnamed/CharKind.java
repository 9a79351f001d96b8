package unnamed;

/**
 * How a tokenizer's character table treats a character: no token of its own ({@code N}), a token of its own
 * ({@code Y}), or a token of its own that the colouring pass shows as an operator ({@code O}).
 */
public enum CharKind {
    N,
    Y,
    O
}
