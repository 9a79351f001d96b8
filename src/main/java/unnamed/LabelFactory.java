package unnamed;

/**
 * The labels of a {@link TokenParser}'s language: the name of a token type, for the parser's error messages.
 */
public interface LabelFactory {
    String labelOf(TokenParser parser, int type);
}
