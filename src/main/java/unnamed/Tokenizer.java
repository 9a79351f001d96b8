/*
 * Splits a markup source into tokens, one per call to nextToken: init sets the source and clears
 * the position, content mode and error, then each call records the start offset and line, lets
 * scan move pos over one token, and sets the end to the last character taken. Quoted literals,
 * comments, CDATA sections and processing instructions go through until, which consumes the
 * opening and closing text. If the closing text is missing, until records an error and returns
 * TOKEN_RETURN. Only the first error is kept.
 */
package unnamed;

import java.util.EnumSet;

/**
 * The tokenizer of {@link SourceParser}'s markup: white space, names, {@code #}keywords, quoted literals,
 * processing instructions, comments, {@code <!}, {@code />} and {@code </}, other characters as themselves, and in
 * content mode the character data between tags. An unclosed literal, comment or instruction gives the error token.
 */
public class Tokenizer {
    private char[] source;
    private int length;
    private int pos;
    private String name;
    /**
     * When set, every run of characters before the next '<' is one token; only the caller switches
     * it.
     */
    private boolean contentMode;
    private String error;

    public void init(InputSource2 input, char[] source, int length, String name, DialectKind dialect) {
        this.source = source;
        this.length = length;
        this.name = name;
        pos = 0;
        contentMode = false;
        error = null;
    }

    public void setContentMode(boolean contentMode) {
        this.contentMode = contentMode;
    }

    public String getError() {
        return error;
    }

    /**
     * Records the first error, placed in the source.
     */
    public void reportError(String message, int start, int end) {
        // The length given is end - start + 1, so both ends count; until reports start, start,
        // which marks a single character.
        if (error == null) {
            error = LineIndex.format(name, message, source, length, start, end - start + 1,
                    EnumSet.noneOf(ErrorFlag.class));
        }
    }

    /**
     * Reads the next token into the span and returns its type, 0 at the end.
     */
    public int nextToken(TokenSpan span) {
        span.start = pos;
        span.line = LineIndex.lineAt(pos, source, length);
        int type = scan();
        // pos is now one past the last character taken, so end is inclusive; at the end of the
        // source nothing is taken and end becomes start - 1.
        span.end = pos - 1;
        return type;
    }

    private int scan() {
        if (pos >= length) {
            return 0;
        }
        char c = source[pos];
        if (contentMode && c != '<') {
            while (pos < length && source[pos] != '<') {
                pos++;
            }
            return SourceParser.TOKEN_PREFIX;
        }
        if (Character.isWhitespace(c)) {
            while (pos < length && Character.isWhitespace(source[pos])) {
                pos++;
            }
            return SourceParser.TOKEN_EOL;
        }
        // '#' is accepted only as the first character, so "#if" is one keyword token while the
        // rest of the name takes letters, digits, '_', ':', '.' and '-'.
        if (isNameChar(c) || c == '#') {
            pos++;
            while (pos < length && isNameChar(source[pos])) {
                pos++;
            }
            return c == '#' ? SourceParser.TOKEN_KEYWORD : SourceParser.TOKEN_IDENT;
        }
        if (c == '"' || c == '\'') {
            return until(String.valueOf(c), 1, SourceParser.TOKEN_END, "literal not closed");
        }
        // The longer openings must be tried before "<!", and every '<' form before the
        // one-character fallback; otherwise "<!--" would be read as "<!" followed by "-" and "-".
        if (startsWith("<!--")) {
            return until("-->", 4, SourceParser.TOKEN_EQUALS, "comment not closed");
        }
        if (startsWith("<![CDATA[")) {
            return until("]]>", 9, SourceParser.TOKEN_PREFIX, "CDATA section not closed");
        }
        if (startsWith("<?")) {
            return until("?>", 2, SourceParser.TOKEN_ARROW, "processing instruction not closed");
        }
        if (startsWith("<!")) {
            pos += 2;
            return SourceParser.TOKEN_HEADER;
        }
        if (startsWith("</")) {
            pos += 2;
            return SourceParser.TOKEN_LOOP;
        }
        if (startsWith("/>")) {
            pos += 2;
            return SourceParser.TOKEN_BLOCK;
        }
        // Any other character is a token whose type is its own code, for example '=' gives 61.
        pos++;
        return c;
    }

    /**
     * skip steps over the opening (1 for a quote, 4 for "<!--"), then the search stops at the
     * first closing text, which is consumed too; for "ab" in double quotes at offset 0, pos goes
     * 1, stops at 3 and ends at 4, giving the span 0 to 3.
     */
    private int until(String close, int skip, int type, String message) {
        int start = pos;
        pos += skip;
        while (pos < length && !startsWith(close)) {
            pos++;
        }
        // Unclosed, the token runs to the end of the source and the error is placed at its opening
        // character.
        if (pos >= length) {
            reportError(message, start, start);
            return SourceParser.TOKEN_RETURN;
        }
        pos += close.length();
        return type;
    }

    private boolean startsWith(String text) {
        // length may be shorter than the array, so nothing past it is compared.
        if (pos + text.length() > length) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (source[pos + i] != text.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '.' || c == '-';
    }
}
