package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

public class SourceParser {
    public static final int TOKEN_EOL = 256;
    public static final int TOKEN_IDENT = 257;
    public static final int TOKEN_KEYWORD = 258;
    public static final int TOKEN_PREFIX = 259;
    public static final int TOKEN_END = 260;
    public static final int TOKEN_ARROW = 261;
    public static final int TOKEN_EQUALS = 262;
    public static final int TOKEN_HEADER = 263;
    public static final int TOKEN_BLOCK = 264;
    public static final int TOKEN_LOOP = 265;
    public static final int TOKEN_RETURN = 266;
    public static final int TOKEN_SEPARATOR = 267;

    private static final int TOKEN_TERMINATOR = 267;
    private static final String[] tokenNames = new String[TOKEN_TERMINATOR + 1];
    private static final int FLAG_TERMINAL = 1;
    private static final byte[] TOKEN_FLAGS = new byte[TOKEN_TERMINATOR + 1];
    private static final Collection<String> KEYWORDS;

    private static final String[] STRINGS;

    // builds the string table from its encoded chunks
    static {
        String[] table = new String[49];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u000e';
        int offset = -1;
        outer: while (true) {
            int mode = 84;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int state = -1;
            while (true) {
                String decoded = unscramble(mode, toCharArrayMasked(chunk));
                switch (state) {
                    case 0:
                        table[index++] = decoded;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        } else {
                            break outer;
                        }
                    default:
                        table[index++] = decoded;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded =
                                "";
                        encodedLength = "".length();
                        chunkLength =
                                ' ';
                        offset = -1;
                        break;
                }

                mode = 109;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                state = 0;
            }
        }
        STRINGS = table;
    }

    static {
        int tokenIndex;
        for (tokenIndex = 0; tokenIndex < 256; tokenIndex++) {
            tokenNames[tokenIndex] = "" + (char) tokenIndex;
        }
        tokenNames[TOKEN_EOL] = STRINGS[17];
        tokenNames[TOKEN_IDENT] = STRINGS[23];
        tokenNames[TOKEN_KEYWORD] = STRINGS[21];
        tokenNames[TOKEN_PREFIX] = STRINGS[0];
        tokenNames[TOKEN_END] = STRINGS[43];
        tokenNames[TOKEN_ARROW] = STRINGS[10];
        tokenNames[TOKEN_EQUALS] = STRINGS[2];
        tokenNames[TOKEN_HEADER] = STRINGS[18];
        tokenNames[TOKEN_BLOCK] = STRINGS[30];
        tokenNames[TOKEN_LOOP] = STRINGS[24];
        tokenNames[TOKEN_SEPARATOR] = STRINGS[26];
        tokenNames[TOKEN_RETURN] = STRINGS[33];
        // tokens that may appear inside a declaration body
        TOKEN_FLAGS[TOKEN_PREFIX] |= FLAG_TERMINAL;
        TOKEN_FLAGS[TOKEN_EQUALS] |= FLAG_TERMINAL;
        TOKEN_FLAGS[TOKEN_ARROW] |= FLAG_TERMINAL;
        TOKEN_FLAGS['<'] |= FLAG_TERMINAL;
        KEYWORDS = new HashSet<>();
        KEYWORDS.add(STRINGS[28]);
        KEYWORDS.add(STRINGS[36]);
        KEYWORDS.add(STRINGS[32]);
        KEYWORDS.add(STRINGS[25]);
        KEYWORDS.add(STRINGS[11]);
        KEYWORDS.add(STRINGS[35]);
        KEYWORDS.add(STRINGS[44]);
        KEYWORDS.add(STRINGS[34]);
    }

    private final Token endToken;
    private final LinkedList<Token> pending = new LinkedList<>();
    private final Tokenizer reporter;
    private final char[] source;
    private final TokenSpan position = new TokenSpan();
    private boolean atEnd;
    private final ParseListener2 listener;

    public SourceParser(InputSource2 input, char[] source, int offset, String name, DialectKind dialect, ParseListener2 listener) {
        this.listener = listener;
        this.source = source;
        TokenSpan span = new TokenSpan();
        span.start = offset;
        span.end = offset;
        this.endToken = new Token(span);
        this.reporter = new Tokenizer();
        this.reporter.init(input, this.source, offset, name, dialect);
    }

    public void parse() throws ParseException {
        try {
            this.parseVarBlock();
            if (this.peek(0).type == '<' && this.peek(1).type == TOKEN_IDENT) {
                this.parseDeclaration(true);
                this.parseQualifier();
                if (!this.atEnd) {
                    this.reporter.reportError(STRINGS[16], this.peek(0).getStart(), this.peek(0).getEnd());
                }
            } else if (!this.atEnd) {
                this.reporter.reportError(STRINGS[41], this.peek(0).getStart(), this.peek(0).getEnd());
            }
        } catch (ParseException error) {
            throw unwrapError(error);
        }

        String message = this.reporter.getError();
        if (message != null) {
            throw new ParseException(message);
        }
    }

    private Token advance() throws ParseException {
        this.fill(1);
        return this.pending.isEmpty() ? this.endToken : this.pending.remove();
    }

    private Token expect(int type) throws ParseException {
        if (this.peek(0).type != type) {
            String tokenName;

            if (type >= tokenNames.length || tokenNames[type] == null) {
                tokenName = STRINGS[15] + type;
            } else {
                tokenName = tokenNames[type];
            }

            this.reporter.reportError(STRINGS[1] + tokenName + "", this.peek(0).getStart(), this.peek(0).getEnd());
            throw new ParseException(this.reporter.getError());
        }

        this.fill(1);
        return this.pending.isEmpty() ? this.endToken : this.pending.remove();
    }

    private Token accept(int type) throws ParseException {
        if (this.peek(0).type != type) {
            return null;
        }

        this.fill(1);
        return this.pending.isEmpty() ? this.endToken : this.pending.remove();
    }

    private void fill(int count) throws ParseException {
        if (this.atEnd) {
            return;
        }

        while (this.pending.size() < count) {
            int tokenType = this.reporter.nextToken(this.position);

            if (tokenType == 0) {
                this.atEnd = true;
                return;
            }

            if (this.listener != null && tokenType == TOKEN_END) {
                this.listener.onEndToken(this.position.start, this.position.end);
            }

            if (this.listener != null && tokenType == TOKEN_EQUALS) {
                this.listener.onEqualsToken(this.position.start, this.position.end);
            }

            if (tokenType == TOKEN_RETURN) {
                String message = this.reporter.getError();
                if (message == null) {
                    this.reporter.reportError(STRINGS[12], this.position.start, this.position.start);
                    message = this.reporter.getError();
                }
                throw new ParseException(message);
            }

            Token token = new Token(this.position);
            token.type = tokenType;
            this.pending.add(token);
        }
    }

    private Token peek(int index) throws ParseException {
        this.fill(index + 1);
        return this.pending.size() <= index ? this.endToken : this.pending.get(index);
    }

    private void parseList() throws ParseException {
        this.expect(TOKEN_EOL);
        this.expect(TOKEN_IDENT);
        this.accept(TOKEN_EOL);

        while (this.peek(0).type == TOKEN_IDENT) {
            int startPos = this.advance().getStart();
            this.accept(TOKEN_EOL);
            this.parseItem();
            this.accept(TOKEN_EOL);
            int value = this.parseOperator();
            this.accept(TOKEN_EOL);

            if (this.listener != null) {
                this.listener.onListEntry(startPos, value);
            }
        }

        this.accept(TOKEN_EOL);
    }

    private void parseSequence() throws ParseException {
        while (this.peek(0).type == TOKEN_EOL && this.peek(1).type == TOKEN_IDENT) {
            this.advance();
            this.advance();
            this.parseAssign();
            this.expect(TOKEN_END);
        }
    }

    private void parseItem() throws ParseException {
        if (this.peek(0).type == TOKEN_IDENT) {
            String text = this.peek(0).getText(this.source);
            if (KEYWORDS.contains(text)) {
                this.advance();
                return;
            }

            if (text.equals(STRINGS[38])) {
                this.advance();
                this.parseMethodCallPlaceholder();
                return;
            }
        } else {
            this.parseMethodCall();
        }
    }

    private void parseSuffix() throws ParseException {
        this.parseTerms();
        int type = this.peek(0).type;
        if (type == '?' || type == '*' || type == '+') {
            this.advance();
        }
    }

    private void parseArguments() throws ParseException {
        int startPos = this.expect('(').getStart();
        if (this.listener != null) {
            this.listener.onGroupStart(startPos);
        }

        this.parseTerms();
    }

    private void parseTerms() throws ParseException {
        this.accept(TOKEN_EOL);
        this.parseTarget();
        this.accept(TOKEN_EOL);

        while (this.peek(0).type == '|' || this.peek(0).type == ',') {
            this.advance();
            this.accept(TOKEN_EOL);
            this.parseTarget();
            this.accept(TOKEN_EOL);
        }

        int endPos = this.expect(')').getEnd();
        if (this.listener != null) {
            this.listener.onGroupEnd(endPos);
        }
    }

    private void parseReturn() throws ParseException {
        if (this.peek(0).type == TOKEN_IDENT) {
            String text = this.peek(0).getText(this.source);
            if (text.equals(STRINGS[31]) || text.equals(STRINGS[22])) {
                this.advance();
                return;
            }
        }

        if (this.peek(0).type != '(') {
            this.reporter.reportError(STRINGS[47], this.peek(0).getStart(), this.peek(0).getEnd());
            throw new ParseException(this.reporter.getError());
        }

        int startPos = this.advance().getStart();
        if (this.listener != null) {
            this.listener.onGroupStart(startPos);
        }

        this.accept(TOKEN_EOL);
        if (this.peek(0).type == TOKEN_KEYWORD
                && this.peek(0).getText(this.source).equals(STRINGS[19])) {
            this.advance();
            this.parseCaseList();
            return;
        }

        this.parseSuffix();
    }

    private void parseTarget() throws ParseException {
        if (this.peek(0).type == TOKEN_IDENT) {
            this.advance();
        } else {
            this.parseArguments();
        }

        int type = this.peek(0).type;
        if (type == '?' || type == '*' || type == '+') {
            this.advance();
        }
    }

    private int parseOperator() throws ParseException {
        if (this.peek(0).type == TOKEN_KEYWORD) {
            Token token = this.advance();
            String text = token.getText(this.source);
            if (!text.equals(STRINGS[6]) && !text.equals(STRINGS[45])) {
                if (text.equals(STRINGS[7])) {
                    this.accept(TOKEN_EOL);
                } else {
                    this.reporter.reportError(STRINGS[14], token.getStart(), token.getEnd());
                    throw new ParseException(this.reporter.getError());
                }
            } else {
                return token.getEnd();
            }
        }

        return this.expect(TOKEN_END).getEnd();
    }

    private void parseDirective() throws ParseException {
        if (this.peek(0).type == TOKEN_HEADER && this.peek(1).type == TOKEN_IDENT
                && this.peek(1).getText(this.source).equals(STRINGS[9])) {
            int startPos = this.advance().getStart();
            this.advance();
            this.expect(TOKEN_EOL);
            this.expect(TOKEN_IDENT);
            this.parseTypeDef();
            this.accept(TOKEN_EOL);
            int startIndex = -1;
            int endIndex = -1;
            if (this.peek(0).type == '[') {
                startIndex = this.advance().getStart();
                this.parseSubscripts();
                endIndex = this.expect(']').getEnd();
                this.accept(TOKEN_EOL);
            }

            int endPos = this.expect('>').getEnd();
            if (this.listener != null) {
                this.listener.onDirective(startPos, startIndex, endIndex, endPos);
            }
        }
    }

    private void parseDeclaration(boolean topLevel) throws ParseException {
        Token start = this.expect('<');
        this.expect(TOKEN_IDENT);
        this.parseSequence();
        this.accept(TOKEN_EOL);
        if (this.peek(0).type == TOKEN_BLOCK) {
            Token startToken = this.advance();
            if (this.listener != null) {
                this.listener.onDeclaration(start.getStart(), startToken.getEnd(), topLevel);
            }

            return;
        }

        this.expect('>');
        this.reporter.setContentMode(true);
        Token current = this.peek(0);

        while ((TOKEN_FLAGS[current.type] & FLAG_TERMINAL) != 0) {
            if (current.type == '<') {
                this.reporter.setContentMode(false);
                this.parseDeclaration(false);
                this.reporter.setContentMode(true);
            } else {
                if (this.listener != null) {
                    this.listener.onContent(current.getStart(), current.getEnd());
                }

                this.advance();
            }

            current = this.peek(0);
        }

        this.reporter.setContentMode(false);
        this.expect(TOKEN_LOOP);
        this.expect(TOKEN_IDENT);
        this.accept(TOKEN_EOL);
        Token last = this.expect('>');

        if (this.listener != null) {
            this.listener.onDeclaration(start.getStart(), last.getEnd(), topLevel);
        }
    }

    private void skipSeparators() throws ParseException {
        this.expect(TOKEN_EOL);
        this.expect(TOKEN_IDENT);
        this.expect(TOKEN_EOL);
        this.parseReturn();
        this.accept(TOKEN_EOL);
    }

    private void parseImportBlock() throws ParseException {
        this.expect(TOKEN_EOL);
        if (this.peek(0).type == TOKEN_IDENT) {
            this.advance();
            this.expect(TOKEN_EOL);
            this.parseEnd(false);
            this.accept(TOKEN_EOL);
        } else if (this.peek(0).type == '%') {
            this.advance();
            this.expect(TOKEN_EOL);
            this.expect(TOKEN_IDENT);
            this.expect(TOKEN_EOL);
            this.parseEnd(true);
            this.accept(TOKEN_EOL);
        } else {
            this.reporter.reportError(STRINGS[40], this.peek(0).getStart(), this.peek(0).getEnd());
            throw new ParseException(this.reporter.getError());
        }
    }

    private void parseEnd(boolean markerExpected) throws ParseException {
        Token token = this.advance();
        if (token.type == TOKEN_IDENT) {
            this.validateOperator(token);

            if (markerExpected) {
                return;
            }

            if (this.peek(0).type == TOKEN_EOL
                    && this.peek(1).type == TOKEN_IDENT
                    && this.peek(1).getText(this.source).equals(STRINGS[8])) {
                this.advance();
                this.advance();
                this.expect(TOKEN_EOL);
                this.expect(TOKEN_IDENT);
            }

            return;
        }

        if (token.type == TOKEN_END) {
            return;
        }

        this.reporter.reportError(STRINGS[42], token.getStart(), token.getEnd());
        throw new ParseException(this.reporter.getError());
    }

    private void parseMethodCall() throws ParseException {
        int startPos = this.expect('(').getStart();
        if (this.listener != null) {
            this.listener.onGroupStart(startPos);
        }

        this.accept(TOKEN_EOL);
        this.expect(TOKEN_IDENT);
        this.accept(TOKEN_EOL);

        while (this.peek(0).type == '|') {
            this.advance();
            this.accept(TOKEN_EOL);
            this.expect(TOKEN_IDENT);
            this.accept(TOKEN_EOL);
        }

        int endPos = this.expect(')').getEnd();
        if (this.listener != null) {
            this.listener.onGroupEnd(endPos);
        }
    }

    private void parseAssign() throws ParseException {
        this.accept(TOKEN_EOL);
        this.expect('=');
        this.accept(TOKEN_EOL);
    }

    private void validateOperator(ExprNode expr) throws ParseException {
        String text = expr.getText(this.source);
        if (text.equals(STRINGS[4])) {
            this.expect(TOKEN_EOL);
            this.expect(TOKEN_END);
            return;
        }

        if (text.equals(STRINGS[46])) {
            this.expect(TOKEN_EOL);
            this.expect(TOKEN_END);
            this.expect(TOKEN_EOL);
            this.expect(TOKEN_END);
            return;
        }

        this.reporter.reportError(STRINGS[3], expr.getStart(), expr.getEnd());
        throw new ParseException(this.reporter.getError());
    }

    private void parseSubscripts() throws ParseException {
        while (true) {
            int type = this.peek(0).type;
            if (type == TOKEN_HEADER) {
                this.parseHeaderDefinition();
            } else {
                if (type != TOKEN_EQUALS
                        && type != TOKEN_ARROW
                        && type != TOKEN_EOL) {
                    if (type == '%') {
                        this.parseRawLine();
                    } else {
                        return;
                    }
                } else {
                    this.advance();
                }
            }
        }
    }

    private void parseHeaderDefinition() throws ParseException {
        int startPos = this.expect(TOKEN_HEADER).getStart();
        Token token = this.expect(TOKEN_IDENT);
        String text = token.getText(this.source);
        // keyword lookup by hash code, confirmed with equals
        int kind = -1;
        switch (text.hashCode()) {
            case -944854308:
                if (text.equals(STRINGS[37])) {
                    kind = 0;
                }
                break;

            case 42958495:
                if (text.equals(STRINGS[48])) {
                    kind = 1;
                }
                break;

            case 2050021347:
                if (text.equals(STRINGS[20])) {
                    kind = 2;
                }
                break;

            case -1933947902:
                if (text.equals(STRINGS[13])) {
                    kind = 3;
                }
                break;

            default:
                break;
        }

        switch (kind) {
            case 0:
                this.skipSeparators();
                break;

            case 1:
                this.parseList();
                break;

            case 2:
                this.parseImportBlock();
                break;

            case 3:
                this.parseImportClause();
                break;

            default:
                this.reporter.reportError(STRINGS[27], token.getStart(), token.getEnd());
                throw new ParseException(this.reporter.getError());
        }

        int endPos = this.expect('>').getEnd();
        if (this.listener != null) {
            this.listener.onHeaderDefinition(startPos, endPos);
        }
    }

    private void parseQualifier() throws ParseException {
        Token current = this.peek(0);

        while (current.type == TOKEN_ARROW
                || current.type == TOKEN_EQUALS
                || current.type == TOKEN_EOL) {
            this.advance();
            current = this.peek(0);
        }
    }

    private void parseCaseList() throws ParseException {
        this.accept(TOKEN_EOL);
        if (this.peek(0).type == ')') {
            int endPos = this.advance().getEnd();
            if (this.listener != null) {
                this.listener.onGroupEnd(endPos);
            }

            return;
        }

        while (true) {
            this.accept(TOKEN_EOL);
            if (this.peek(0).type != '|') {
                break;
            }

            this.advance();
            this.accept(TOKEN_EOL);
            this.expect(TOKEN_IDENT);
        }

        this.accept(TOKEN_EOL);
        int endPos = this.expect(')').getEnd();
        if (this.listener != null) {
            this.listener.onGroupEnd(endPos);
        }

        this.expect('*');
    }

    private void parseImportClause() throws ParseException {
        this.expect(TOKEN_EOL);
        this.expect(TOKEN_IDENT);
        this.expect(TOKEN_EOL);
        Token last = this.expect(TOKEN_IDENT);
        String text = last.getText(this.source);
        if (text.equals(STRINGS[4])) {
            this.expect(TOKEN_EOL);
            this.expect(TOKEN_END);
        } else if (text.equals(STRINGS[46])) {
            this.expect(TOKEN_EOL);
            this.expect(TOKEN_END);
            if (this.peek(0).type == TOKEN_EOL && this.peek(1).type == TOKEN_END) {
                this.expect(TOKEN_EOL);
                this.expect(TOKEN_END);
            }
        } else {
            this.reporter.reportError(STRINGS[5], last.getStart(), last.getEnd());
            throw new ParseException(this.reporter.getError());
        }

        this.accept(TOKEN_EOL);
    }

    private void parseMethodCallPlaceholder() throws ParseException {
        this.expect(TOKEN_EOL);
        int startPos = this.expect('(').getStart();
        if (this.listener != null) {
            this.listener.onGroupStart(startPos);
        }

        this.accept(TOKEN_EOL);
        this.expect(TOKEN_IDENT);
        this.accept(TOKEN_EOL);

        while (this.peek(0).type == '|') {
            this.advance();
            this.accept(TOKEN_EOL);
            this.expect(TOKEN_IDENT);
            this.accept(TOKEN_EOL);
        }

        int endPos = this.expect(')').getEnd();
        if (this.listener != null) {
            this.listener.onGroupEnd(endPos);
        }
    }

    private void parseRawLine() throws ParseException {
        this.expect('%');
        this.expect(TOKEN_IDENT);
        this.expect(';');
    }

    private void parseVarBlock() throws ParseException {
        this.parseQualifier();
        this.parseDirective();
        this.parseQualifier();
    }

    private void parseTypeDef() throws ParseException {
        if (this.peek(0).type == TOKEN_EOL && this.peek(1).type == TOKEN_IDENT) {
            String text = this.peek(1).getText(this.source);
            if (text.equals(STRINGS[29])
                    || text.equals(STRINGS[39])) {
                this.advance();
                this.advance();
                this.expect(TOKEN_EOL);
                this.expect(TOKEN_END);
                if (text.equals(STRINGS[46])) {
                    this.expect(TOKEN_EOL);
                    this.expect(TOKEN_END);
                }
            }
        }
    }

    private static ParseException unwrapError(ParseException error) {
        return error;
    }

    private static char[] toCharArrayMasked(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6B;
        }
        return chars;
    }

    private static String unscramble(int seed, char[] chars) {
        int length = chars.length;
        int index = 0;

        while (length > index) {
            int mask;
            int modulus = index % 7;
            if (modulus == 0) {
                mask = 123;
            } else if (modulus == 1) {
                mask = 105;
            } else if (modulus == 2) {
                mask = 57;
            } else if (modulus == 3) {
                mask = 39;
            } else if (modulus == 4) {
                mask = 106;
            } else if (modulus == 5) {
                mask = 40;
            } else {
                mask = 107;
            }

            int value = seed ^ mask;
            chars[index] = (char) (chars[index] ^ value);
            index++;
        }

        return new String(chars).intern();
    }
}
