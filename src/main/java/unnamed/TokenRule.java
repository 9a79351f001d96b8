package unnamed;

/**
 * A text that {@link CodeFormatter} writes for an operation, with the flags of how it is written.
 */
class TokenRule {
    final String text;
    final int length;
    final int offset;

    TokenRule(String text) {
        this(text, 0);
    }

    TokenRule(String text, int offset) {
        this.text = text;
        this.length = text.length();
        this.offset = offset;
    }
}
