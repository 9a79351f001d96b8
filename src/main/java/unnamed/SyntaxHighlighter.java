package unnamed;

/**
 * Colours the text of a text panel's editor: gives each character of a line its colour (0 is the text's own).
 */
public interface SyntaxHighlighter {
    int colorAt(CharSequence line, int column);
}
