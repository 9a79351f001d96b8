package unnamed;

import java.io.File;

/**
 * Colours the lines of a text panel with the colouring pass of the tokenizer of the file's language
 * ({@link ErrorSink2}): Kotlin with {@link Lexer}, scripts with {@link ScriptTokenizer} and Java with
 * {@link SourceTokenizer}. Each line is scanned on its own; the style that the pass writes is the colour.
 */
class TokenHighlighter implements SyntaxHighlighter {
    private final ErrorSink2 scanner;
    private String line = "";
    private char[] styles = new char[0];

    TokenHighlighter(ErrorSink2 scanner) {
        this.scanner = scanner;
    }

    /**
     * Returns the highlighter of the file's language, or null where no tokenizer reads it.
     */
    static SyntaxHighlighter forFile(File file) {
        String name = file.getName();
        if (name.endsWith(".kt") || name.endsWith(".kts")) {
            return new TokenHighlighter(new Lexer());
        } else if (name.endsWith(".py")) {
            return new TokenHighlighter(new ScriptTokenizer());
        } else if (name.endsWith(".java")) {
            return new TokenHighlighter(new SourceTokenizer());
        }
        return null;
    }

    @Override
    public int colorAt(CharSequence text, int column) {
        if (!line.contentEquals(text)) {
            line = text.toString();
            char[] chars = line.toCharArray();
            styles = new char[chars.length];
            scanner.scan(FileContext.getInstance(), chars, styles, 0, chars.length, LexState.of(0), null,
                    changed -> { });
        }
        return column < styles.length ? styles[column] & 0x3F : 0;
    }
}
