/*
 * Turns a character array into integer token codes, and serves two callers. The `nextToken` and
 * `nextPacked` path starts from `reset`. The incremental `scan` path writes a style number into a
 * parallel flags array and returns a `LexState` to resume from. Both paths go through `scanToken`,
 * which reads code points through `advance` into `current` and `next` and hands strings, template
 * nesting and block comments to `scanString` and `scanBlockComment`. Errors pass through the
 * `reportErrorAt` family, which formats the first message into `result` and sets `status` to 2.
 * The `strict` flag is set by `scan` and cleared by `reset`. It folds most codes into 383, 384 and
 * 385 and lets strings and comments stop at a range or line end.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;

/**
 * All scanning state lives in instance fields: the read cursor, comment depth, open-string flag,
 * brace depth and error text. So one instance works through one input at a time, and `scan` and
 * `takeResult` both drop the reference to the scanned array when they finish.
 */
public class Lexer implements TokenSource, ErrorSink2, FileTypeCache, FileTypeScanner {

    /**
     * Words shorter than 2 code points are never looked up in `keywords`, and neither are words
     * longer than 11. The hash in `scanWord` reads `buffer[1]` unconditionally, so the lower bound
     * also keeps that read inside the collected word.
     */
    private static final int MIN_KEYWORD_LENGTH = 2;
    /**
     * Upper bound of the keyword lookup; any longer word goes straight to the identifier or
     * annotation result of `scanWord`.
     */
    private static final int MAX_KEYWORD_LENGTH = 11;
    /**
     * Indexed by token code. An entry is true when a keyword in `keywords` carries that code and
     * reports `isReserved`. It is filled after `keywords` in the static block and read only
     * through `isReservedCode`.
     */
    private static final boolean[] reservedFlags;
    /**
     * Indexed by keyword token code. A non-zero entry is the replacement code used when that
     * keyword is immediately followed by '@', and `scanWord` then consumes the '@'. For example,
     * 285 becomes 365.
     */
    private static final int[] tokenRemap;
    /**
     * Indexed by token code. A true entry makes `nextPacked` add a category and a `Fingerprint`
     * hash of the token text to the packed value.
     */
    private static final boolean[] docFlags;
    /**
     * Built by `buildMessageTable` with 91 slots. The same table supplies error texts to
     * `reportErrorAt` and keyword spellings to the `Keyword` entries, so its indices are fixed by
     * both uses.
     */
    private static final String[] messages;
    /**
     * Class of each byte-range character for the default case of `scanToken`. N means no
     * single-character token, so the character is skipped. O means the character is returned as
     * 385 in strict mode, and every other class returns the character itself.
     */
    private static final CharKind[] charKinds;
    /**
     * Open-addressed by the hash computed in `scanWord` (235 slots). Each keyword must sit at
     * exactly the slot its own spelling hashes to, or it is never found. A null slot means no
     * keyword has that hash.
     */
    private static final Keyword[] keywords;
    /**
     * Characters accepted after a backslash in a character literal. Any other byte-range character
     * there is reported with `messages[70]`, but scanning of the literal goes on.
     */
    private static final boolean[] escapeChars;
    /**
     * Returned by `scanWord(true)` when the word is a keyword that is not reserved, so the '@'
     * form is rejected and `scanToken` rewinds to the bare '@'.
     */
    private static final int NO_VALUE = -1;
    /**
     * High bit of the `LexState` flags word: set when a string was left open at the end of the
     * range. The low 15 bits carry `commentDepth`, so depth 2 with an open string packs as 0x8002
     * and unpacks back the same way in `scan`.
     */
    private static final int FLAG_TERMINAL = 0x8000;
    /**
     * Dialect switch. CPG reports line breaks, comments and tokens to `TokenRecorder`. INFO and
     * INFO2 drop tokens nested deeper than the allowed brace depth. EVAL tolerates unterminated
     * strings and comments without an error. COMP returns comments as 384 even outside strict
     * mode.
     */
    private DialectKind mode;
    /**
     * The array being scanned, valid from `reset` or the start of `scan` until `takeResult` or the
     * end of `scan` sets it to null.
     */
    private char[] source;
    private String fileName;
    /**
     * Exclusive end offset of the scannable region; `advance` yields -1 once `position` reaches
     * it.
     */
    private int limit;
    /**
     * Offset of the next unread char in `source`. It moves one char per `advance`, or two when a
     * surrogate pair is joined.
     */
    private int position;
    /**
     * Code point just consumed, which is the first char of the token when `scanToken`'s switch
     * inspects it.
     */
    private int current;
    /**
     * One-code-point look-ahead, -1 at the end of input. It can exceed 0xFFFF after a surrogate
     * pair is combined.
     */
    private int next;
    /**
     * Offset at which `current` started, used as the end position of trailing-underscore errors.
     */
    private int previous;
    /**
     * Offset at which `next` starts. So `tokenStart - 1` is the last offset of the consumed text
     * and becomes `tokenSpan.end`.
     */
    private int tokenStart;
    /**
     * True only inside `scan`. It makes strings and comments stop at line and range ends, and it
     * folds keywords and operators into 383, 384 and 385.
     */
    private boolean strict;
    private int commentDepth;
    /**
     * Count of '\n' characters that have entered `next`; it is saved and restored with the other
     * cursor fields.
     */
    private int lineNumber;
    /**
     * Adds `ErrorFlag.SINGLE_LINE` to every formatted error.
     */
    private boolean singleLine;
    /**
     * Makes `reportErrorWithAlternate` format its alternate message instead of the primary one.
     */
    private boolean useAlternate;
    /**
     * 0 after `reset` or `clearState` and 2 once any error is reported; exposed by `getState`.
     */
    private int status;
    /**
     * First formatted error message; later `reportErrorAt` calls keep it and only set `status`.
     */
    private String result;
    /**
     * Code points of the last word collected by `scanWord`; `bufferText` reads its first
     * `bufferLength` entries.
     */
    private int[] buffer = new int[100];
    private int bufferLength;
    /**
     * True when a string reached the end of input without its closing quote in strict or EVAL
     * mode. `scanToken` then resumes the string on the next call, and `scan` encodes the flag as
     * `FLAG_TERMINAL`.
     */
    private boolean atEnd;
    /** The brace depth that the INFO modes filter tokens by, kept from one token to the next. */
    private int braceDepth;

    /**
     * Restyles `flags[start..end)` for highlighting and returns the state needed to continue after
     * `end`. Tokens come from `scanToken` in strict CSD mode. The text between tokens gets style 0
     * and each token gets a style chosen by its code, while the high byte of every flag is kept.
     * Chars flagged 0x200 or 0x100 are never modified. The first offset whose low six bits
     * changed, or -1, is passed to `errorSink.firstChangedAt`.
     */
    @Override
    public LexState scan(InputSource2 inputSource, char[] input, char[] flags, int start, int end, LexState initialState, LexState stateBuffer, ErrorListener errorSink) {
        // Forced on every call, whatever mode `reset` last set, so the style mapping below only
        // ever sees strict codes.
        mode = DialectKind.CSD;
        strict = true;
        // Restore comment depth and open-string flag from the initial state
        int bits = initialState.getFlags();
        // Unpacks the state the previous range ended with: bit 0x8000 is an open string and the
        // low 15 bits are the comment depth.
        atEnd = (bits & FLAG_TERMINAL) != 0;
        commentDepth = bits & 0x7FFF;
        
        // When the range opens inside a comment, the first token is a continuation and does not
        // get the 0x40 start mark below.
        boolean initialComment = commentDepth > 0;
        
        this.source = input;
        this.limit = end;

        // Skip characters flagged with 0x200
        position = start;
        // Leading chars flagged 0x200 are not read at all; scanning starts at the first unflagged
        // offset.
        while (position < limit && (flags[position] & 0x200) != 0) {
            position++;
        }
        
        // Loads `next` with the first char, so the first `advance` inside `scanToken` makes it
        // `current`.
        advance();

        // Earliest offset whose style bits (mask 0x3F) differ from before, or -1 if every style
        // matched.
        int firstErrorPosition = -1;
        int lastTokenPosition = tokenStart;
        TokenSpan tokenSpan = new TokenSpan();
        // Rebuilds the template nesting saved in a stacked state by adding `copy()` of each saved
        // entry in iteration order. `scanToken` then pushes, pops and mutates this deque, and the
        // deque becomes the returned state.
        Deque<Nesting> nestingStack = new ArrayDeque<>();
        if (initialState instanceof StackedLexState) {
            StackedLexState<Nesting> stackState = (StackedLexState<Nesting>) initialState;
            for (Nesting nesting : stackState.stack) nestingStack.add(nesting.copy());
        }
        // True when the range starts inside an open string, or right after a template expression
        // whose top entry has depth 0. It is never cleared in the loop, so in that case no token
        // in this range gets the 0x40 mark.
        boolean pendingAndNesting = atEnd || (!nestingStack.isEmpty() && nestingStack.peek().depth == 0);
        // Any value other than -1 works here: it only lets the loop condition pass before the
        // first token is read.
        current = 0;
        int type = 0;
        // Stops at code 0 (end of input) or when `current` is -1. The assignment inside the
        // condition keeps `type` for the styling below.
        while (current != -1 && (type = scanToken(tokenSpan, nestingStack)) != 0) {
            // Gap before the token, such as whitespace and skipped chars, loses its style but
            // keeps the high byte.
            for (int i = lastTokenPosition; i < tokenSpan.start; i++) {
                char old = flags[i];
                if ((old & 0x200) == 0 && (old & 0x100) == 0) {
                    flags[i] &= 0xFF00;
                    if (firstErrorPosition < 0 && (flags[i] & 0x3F) != (old & 0x3F)) {
                        firstErrorPosition = i;
                    }
                }
            }

            int style = 0;
            switch (type) {
                case 261:
                    style = 4;
                    break;
                case 266:
                    style = 1;
                    break;
                case 263:
                    style = 7;
                    break;
                case 383:
                    style = 2;
                    break;
                case 384:
                    style = 3;
                    break;
                case 385:
                case 372:
                    style = 5;
                    break;
                case 40:
                case 41:
                    style = 14;
                    break;
                case 123:
                case 125:
                    style = 13;
                    break;
                case 268:
                case 370:
                case 371:
                    style = 6;
                    break;
                case 91:
                case 93:
                    style = 15;
                    break;
            }

            // Covers the token inclusively; `tokenSpan.end` is already the last offset of the
            // token.
            int i = tokenSpan.start;
            for (; i <= tokenSpan.end; i++) {
                char old = flags[i];
                if ((old & 0x200) == 0 && (old & 0x100) == 0) {
                    flags[i] &= 0xFF00;
                    flags[i] |= style;
                    if (firstErrorPosition < 0 && (flags[i] & 0x3F) != (old & 0x3F)) {
                        firstErrorPosition = i;
                    }
                }

                // Only the first char of an '@[' token (372) gets style 5; the following char gets
                // 15. At offsets 10 and 11, the '@' gets 5 and the '[' gets 15.
                if (type == 372) style = 15;
            }

            // After the loop `i` is `tokenSpan.end + 1`, so the next gap starts right after this
            // token.
            lastTokenPosition = i;

            // Marks the last char of a token that ends outside any comment and outside any open
            // string.
            if (commentDepth == 0 && !atEnd) {
                flags[tokenSpan.end] |= 0x80;
            }

            // Sets the 0x40 start mark on the token's first char. It is skipped for the first
            // token continuing an initial comment, and for every token when the range began inside
            // a string or finished nesting.
            if (initialComment || pendingAndNesting) {
                initialComment = false;
            } else
                flags[tokenSpan.start] |= 0x40;
        }

        // Clears styles after the last token up to `end`, applying the same 0x200 and 0x100
        // protection and change tracking.
        for (int i = lastTokenPosition; i < end; i++) {
            char old = flags[i];
            if ((old & 0x200) == 0 && (old & 0x100) == 0) {
                flags[i] &= 0xFF00;
                if (firstErrorPosition < 0 && (flags[i] & 0x3F) != (old & 0x3F)) {
                    firstErrorPosition = i;
                }
            }
        }
        
        // `scan` does not keep the caller's array after returning.
        source = null;
        
        // Receives -1 when no style changed in the range.
        if (errorSink != null)
            errorSink.firstChangedAt(firstErrorPosition);
        
        // Return state based on remaining nesting
        int state = commentDepth + (atEnd ? FLAG_TERMINAL : 0);
        // A plain state is enough without nesting. Otherwise the deque travels with the packed
        // flags so the next call can resume inside the template.
        if (nestingStack.isEmpty()) return LexState.of(state);
        else return new StackedLexState<>(state, nestingStack);
    }

    /**
     * Hands over the error message and clears it, and also releases `source`. After this call
     * `columnAt` and the error methods no longer have text to work on until the next `reset`.
     */
    public String takeResult() {
        source = null;
        String taken = result;
        result = null;
        return taken;
    }

    /**
     * Returns `status`: 0 after `reset` or `clearState`, 2 after any error report.
     */
    @Override
    public int getState() {
        return status;
    }

    /**
     * Returns the stored message without clearing it, unlike `takeResult`.
     */
    @Override
    public String getResult() {
        return result;
    }

    /**
     * Builds a String from the code points of the last word collected by `scanWord`, including any
     * joined surrogate pairs.
     */
    public String bufferText() {
        return new String(buffer, 0, bufferLength);
    }

    /**
     * Returns `LineIndex.lineAt` for the offset, using the `source` and `limit` set by `reset`.
     */
    public int columnAt(int position) {
        return LineIndex.lineAt(position, source, limit);
    }

    /**
     * Starts non-strict scanning of `source[0..length)` in the given dialect and clears the error
     * state and brace depth. `commentDepth` and `atEnd` keep whatever values they had before this
     * call.
     */
    @Override
    public void reset(InputSource2 controlInterface, char[] source, int length,
                      String fileName, DialectKind mode) {
        this.result = null;
        this.status = 0;
        this.fileName = fileName;
        this.strict = false;
        this.limit = length;
        this.position = 0;
        this.mode = mode;
        this.source = source;
        this.bufferLength = 0;
        this.singleLine = false;
        this.lineNumber = 0;
        this.braceDepth = 0;
        // Loads `next` with the first char, so `current` holds the previous `next` until
        // `scanToken` advances.
        advance();
    }

    /**
     * True while a block comment is open; after a `scan` this reflects the state at the range end.
     */
    public boolean inComment() {
        return commentDepth > 0;
    }

    /**
     * Passes a fresh empty deque, so no template nesting survives between calls. In non-strict
     * mode `scanToken` keeps looping while nesting is open, so the inner tokens of a template are
     * consumed within this one call.
     */
    @Override
    public int nextToken(TokenSpan tokenSpan) {
        return scanToken(tokenSpan, new ArrayDeque<>());
    }

    /**
     * Returns the code of one token and fills its span and line. It returns 0 at end of input. The
     * local -1 means nothing has been produced yet, so whitespace, skipped comments and
     * INFO-filtered tokens cause another pass of the loop. Strict mode resumes an open comment or
     * string first. In non-strict mode the loop also keeps going while `atEnd` is set or nesting
     * is open.
     */
    private int scanToken(TokenSpan tokenSpan, Deque<Nesting> nestingStack) {
        int result = -1;
        int tokenStartPosition = 0;
        int tokenStartLine = 0;
        int earliestStart = -1;
        // The local names do not match the flags they read: `pendingAndNesting` reads the top
        // entry's `done` and `nestingLevelZero` reads its `pending`.
        boolean pendingAndNesting = !nestingStack.isEmpty() && nestingStack.peek().done;
        boolean nestingLevelZero = !nestingStack.isEmpty() && nestingStack.peek().pending;
        // A pending top entry is marked done now, but `pendingAndNesting` was read before this, so
        // one more token is scanned normally. On the following call the entry is seen as done and
        // the string resumes.
        if (nestingLevelZero) {
            // A pending nesting is marked as done
            nestingStack.peek().pending = true;
            nestingStack.peek().done = true;
        }
        
        // A continued string or nesting makes the token start where scanning starts
        if (strict && (!nestingStack.isEmpty() || atEnd)) {
            earliestStart = tokenStart;
        }
        
        // Strict mode returns after the first non-negative result. Non-strict mode also continues
        // while a string is open or nesting is non-empty, so a whole template string is consumed
        // before returning.
        while (result == -1 || (!strict && (atEnd || !nestingStack.isEmpty()))) {
            tokenStartPosition = tokenStart;
            tokenStartLine = lineNumber;
            // End of input ends the token even while a comment or string is still open.
            if (next == -1) {
                result = 0;
                break;
            }
            
            // Strict continuation of a comment from the previous range; `isStart` false means the
            // first char may already close it.
            if (strict && commentDepth > 0) {
                result = scanBlockComment(tokenStartPosition, false);
                if (atEnd || !nestingStack.isEmpty())
                    continue;
            } else if (strict && (atEnd || pendingAndNesting)) {
                // strict: continue the open string
                if (pendingAndNesting) nestingStack.pop();
                // `atEnd` doubles as the multiline flag when resuming, since strict mode only sets
                // it for a string cut at a line or range end.
                result = scanString(atEnd, tokenStartPosition, nestingStack);
                if (!nestingStack.isEmpty())
                    continue;
            } else {
                // Non-strict: a pending entry is completed before any token is read, so the string
                // resumes on this same pass.
                if (!strict && !nestingStack.isEmpty() && nestingStack.peek().pending) {
                    // non-strict: a pending nesting is finished here
                    nestingStack.peek().done = true;
                }
                // Scans an ordinary token unless a non-strict string or finished nesting has to be
                // resumed, which is done after this branch.
                if (strict || (!atEnd && (nestingStack.isEmpty() || !nestingStack.peek().done))) {
                    // Consumes the token's first char into `current`; every case below inspects
                    // `current` and looks ahead through `next`.
                    advance();

                    // Words go to `scanWord`. In strict mode any keyword collapses to 383 for
                    // styling, while plain identifiers (268) and words with a trailing '@' (370)
                    // keep their codes.
                    if (isIdentifierStart(current)) {
                        result = scanWord(false);
                        // strict: every keyword is returned as 383
                        if (strict && result != 268 && result != 370) result = 383;
                    } else if (CharClass2.isDigit(current) || (current == '.' && CharClass2.isDigit(next))) {
                        // Numbers start with a digit, or with '.' followed by a digit. `previous`
                        // is the offset of that first char and anchors the missing-exponent error.
                        int digitStart = previous;
                        result = 261;
                        // A '0' at end of input matches neither prefix branch and ends up as a
                        // one-char 261.
                        if (current == '0' && (next == -1 || next == 'x' || next == 'X' || next == 'b' || next == 'B')) {
                            // Hex or binary literal
                            if (next == 'x' || next == 'X') {
                                advance();
                                if (next == '_') {
                                    // `tokenStart` is the offset of `next`, so an underscore
                                    // straight after the prefix is the char reported.
                                    reportErrorAt(messages[20], tokenStart, tokenStart, false);
                                }
                                while (CharClass2.isHexDigit(next) || next == '_')
                                    advance();
                                // An underscore as the last consumed digit is reported at its own
                                // offset `previous`.
                                if (current == '_') {
                                    reportErrorAt(messages[20], previous, tokenStart - 1, false);
                                }
                            } else if (next == 'b' || next == 'B') {
                                advance();
                                if (next == '_') {
                                    reportErrorAt(messages[20], tokenStart, tokenStart, false);
                                }
                                while (next == '0' || next == '1' || next == '_')
                                    advance();
                                if (current == '_') {
                                    reportErrorAt(messages[20], previous, tokenStart - 1, false);
                                }
                            }

                            // Optional suffix: l, L, u, U, ul, uL, Ul, UL
                            if (next == 'l' || next == 'L' || next == 'u' || next == 'U') {
                                boolean hasU = next == 'u' || next == 'U';
                                advance();
                                if (hasU && (next == 'l' || next == 'L')) {
                                    advance();
                                }
                            }
                        } else {
                            // Decimal or floating point
                            boolean hasDecimalPoint = false;
                            // A number such as ".5" already has its decimal point, so a second '.'
                            // is not taken.
                            if (current == '.') {
                                hasDecimalPoint = true;
                            }
                            while (CharClass2.isDigit(next) || next == '_') {
                                advance();
                            }
                            // The point is consumed only when a digit follows it
                            // (`source[position]` is the char after `next`). "1.5" is one number,
                            // but "1.foo" and "1..2" stop before the '.'.
                            if (!hasDecimalPoint && next == '.' && position < limit && CharClass2.isDigit(source[position])) {
                                hasDecimalPoint = true;
                                advance(); // consume '.'
                                if (next == '_') {
                                    reportErrorAt(messages[39], tokenStart, tokenStart, false);
                                }
                                // consume digits after decimal point
                                while (CharClass2.isDigit(next) || next == '_') {
                                    advance();
                                }
                            }
                            if (current == '_') {
                                reportErrorAt(messages[20], previous, tokenStart - 1, false);
                            }

                            // Exponent part: e, E, followed by optional sign and digits
                            if (next == 'e' || next == 'E') {
                                advance(); // consume 'e'/'E'
                                if (next == '+' || next == '-') {
                                    advance();
                                }
                                if (next == '_') {
                                    reportErrorAt(messages[20], tokenStart, tokenStart, false);
                                }
                                // Counts exponent digits, including underscores. "1e" and "1e+"
                                // give 0 and report `messages[77]` from the number's start.
                                int digits = 0;
                                while (CharClass2.isDigit(next) || next == '_') {
                                    advance();
                                    digits++;
                                }
                                if (digits == 0) {
                                    reportErrorAt(messages[77], digitStart, tokenStart, false);
                                }
                                if (current == '_') {
                                    reportErrorAt(messages[20], previous, tokenStart - 1, false);
                                }
                                // Optional suffix: f, F
                                if (next == 'f' || next == 'F') {
                                    advance();
                                }
                            } else if (!hasDecimalPoint && (next == 'l' || next == 'L' || next == 'u' || next == 'U')) {
                                // integer suffix
                                boolean hasU = next == 'u' || next == 'U';
                                // Integer suffixes apply only without a decimal point. For "2.5L"
                                // the 'L' is not consumed and starts the next token.
                                advance();
                                if (hasU && (next == 'l' || next == 'L')) {
                                    advance();
                                }
                            } else if (next == 'f' || next == 'F') {
                                advance();
                            }
                        }
                    } else {
                        // Each case leaves `result` at -1 when the chars produce no token, and the
                        // outer loop then scans again.
                        switch (current) {
                            case -1:
                                result = 0;
                                break;
                            // Newline is a token (code 10) of its own, not whitespace; CPG mode
                            // also records its offset.
                            case '\n':
                                if (mode == DialectKind.CPG)
                                    TokenRecorder.lineBreak(tokenStartPosition);
                                result = 10;
                                break;
                            case '!': {
                                // In non-strict mode "!=" gives 345 and "!==" gives 346.
                                if (next == '=') {
                                    if (!strict)
                                        result = 345;
                                    advance();
                                    if (next == '=') {
                                        if (!strict)
                                            result = 346;
                                        advance();
                                    }
                                } else if (next == 'i') {
                                    // Check for !in, !is
                                    LexerState save = saveState();
                                    // Tentative look-ahead for "!in" and "!is": saved so a longer
                                    // word such as "!isX" can rewind to a bare '!'.
                                    advance();
                                    boolean inOrIs = (next == 'n' || next == 's');
                                    if (inOrIs) {
                                        char first = (char) next;
                                        advance();
                                        // The operator needs a word boundary, so "!in x" matches
                                        // while "!inner" falls back to '!'.
                                        inOrIs = !isIdentifierPart(next);
                                        if (inOrIs) {
                                            if (strict)
                                                result = 383;
                                            else if (first == 'n')
                                                result = 343;
                                            else
                                                result = 344;
                                        }
                                    }
                                    // Restores the cursor to just after '!', so the letters are
                                    // rescanned as a word on the next call.
                                    if (!inOrIs) {
                                        restoreState(save);
                                        result = strict ? 385 : 33;
                                    }
                                } else if (strict) {
                                    result = 385;
                                } else if (next == ' ' || next == '\t' || next == '\f' || (next == '\\' && position < limit && (source[position] == '\\' || source[position] == '*'))) {
                                    // A '!' followed by space, tab or form feed, or by a backslash
                                    // whose following char is '\' or '*', gets 347 rather than 33.
                                    result = 347;
                                } else {
                                    result = 33;
                                }
                                break;
                            }
                            case '"': {
                                // Parse string literal
                                boolean multiline = false;
                                // Two quotes with no third are a complete empty string; three
                                // quotes open a multiline string.
                                if (next == '"') {
                                    // Check for triple-quote
                                    advance(); // consume second "
                                    if (next == '"') {
                                        advance(); // consume third "
                                        multiline = true;
                                    } else {
                                        // Empty string
                                        result = 266;
                                        break;
                                    }
                                }
                                // The opening quote or quotes are already consumed; `scanString`
                                // stops at the closing quote or at a template start.
                                result = scanString(multiline, tokenStartPosition, nestingStack);
                                // In non-strict mode the template's inner tokens are scanned in
                                // further passes of this loop, and this keeps the span starting at
                                // the opening quote.
                                if (earliestStart == -1 && !nestingStack.isEmpty()) earliestStart = tokenStartPosition;
                                break;
                            }
                            case '#':
                                // '#!' takes the rest of the line as one 263 token; '\r' and '\n'
                                // stay for the next call.
                                if (next == '!') {
                                    // Skip rest of line
                                    while (next != -1 && next != '\r' && next != '\n') {
                                        advance();
                                    }
                                    result = 263;
                                    break;
                                }
                                result = strict ? 385 : 35;
                                break;
                            case '%':
                                result = strict ? 385 : 37;
                                if (next == '=') {
                                    if (!strict)
                                        result = 354;
                                    advance();
                                }
                                break;
                            case '&':
                                // Only '&&' is valid; a single '&' yields the error code 382 even
                                // in strict mode.
                                if (next == '&') {
                                    result = strict ? 385 : 355;
                                    advance();
                                } else {
                                    // Single & is always an error
                                    result = 382;
                                    reportErrorAt(messages[1], tokenStartPosition, tokenStart, false);
                                }
                                break;
                            case '\'': {
                                // Parse character literal
                                if (next != '\'' && next != '\\' && next != '\r' && next != '\n') {
                                    // Regular char
                                    advance();
                                    // A one-char literal such as 'a' must be closed right after
                                    // its char, else 382 with `messages[15]`.
                                    result = strict ? 266 : 267;
                                    if (next == '\'') {
                                        advance();
                                    } else {
                                        result = 382;
                                        reportErrorAt(messages[15], tokenStartPosition, tokenStartPosition, false);
                                    }
                                } else if (next == '\\') {
                                    advance(); // consume backslash
                                    // Unknown escapes are reported but still consumed, so scanning
                                    // continues to the closing quote.
                                    if (next >= 0 && next < 256 && !escapeChars[next]) {
                                        reportErrorAt(messages[70], tokenStart, tokenStart + 1, false);
                                    }
                                    int octalOrU;
                                    octalOrU = next;
                                    if (octalOrU != -1)
                                        advance();
                                    if (octalOrU == 'u') {
                                        int count = 0;
                                        while (next != -1 && next != '\'' && next != '\r' && next != '\n') {
                                            count++;
                                            if (!CharClass2.isHexDigit(next)) {
                                                result = 382;
                                                reportErrorAt(messages[38], tokenStart, tokenStart + 1, false);
                                                break;
                                            }
                                            advance();
                                        }
                                        // A count of four can coexist with a non-hex char; that
                                        // case reports only `messages[38]`.
                                        if (count != 4) {
                                            result = 382;
                                            reportErrorAt(messages[55], tokenStart, tokenStart, false);
                                        }
                                    }
                                    // A literal that already failed is not closed here; it falls
                                    // through to the missing-quote report.
                                    if (result != 382 && next == '\'') {
                                        result = strict ? 266 : 267;
                                        advance();
                                    } else {
                                        result = 382;
                                        reportErrorAt(messages[71], tokenStartPosition, tokenStartPosition, false);
                                    }
                                } else {
                                    // Empty literal '' and a quote followed by a line break both
                                    // report `messages[71]`.
                                    result = 382;
                                    reportErrorAt(messages[71], tokenStartPosition, tokenStartPosition, false);
                                }
                                break;
                            }
                            case '*':
                                // Operator cases share one pattern: strict gives 385 for the whole
                                // operator, and non-strict gives the char itself or a compound
                                // code for the longer form.
                                result = strict ? 385 : '*';
                                if (next == '=') {
                                    if (!strict)
                                        result = 353;
                                    advance();
                                }
                                break;
                            case '+':
                                result = strict ? 385 : '+';
                                if (next == '=') {
                                    if (!strict)
                                        result = 348;
                                    advance();
                                } else if (next == '+') {
                                    if (!strict)
                                        result = 349;
                                    advance();
                                }
                                break;
                            case '-':
                                result = strict ? 385 : '-';
                                if (next == '=') {
                                    if (!strict)
                                        result = 350;
                                    advance();
                                } else if (next == '-') {
                                    if (!strict)
                                        result = 351;
                                    advance();
                                } else if (next == '>') {
                                    if (!strict)
                                        result = 352;
                                    advance();
                                }
                                break;
                            case '.':
                                result = strict ? 385 : '.';
                                // ".." gives 362, "..<" gives 386 and "..." gives 262, with the
                                // longest form consumed.
                                if (next == '.') {
                                    if (!strict)
                                        result = 362;
                                    advance();
                                    if (next == '<') {
                                        if (!strict)
                                            result = 386;
                                        advance();
                                    } else if (next == '.') {
                                        if (!strict)
                                            result = 262;
                                        advance();
                                    }
                                }
                                break;
                            case '/':
                                if (next == '*') {
                                    commentDepth = 1;
                                    advance();
                                    result = scanBlockComment(tokenStartPosition, true);
                                } else if (next == '/') {
                                    // Line comments are 384 only in strict or COMP mode; elsewhere
                                    // `result` stays -1 and the comment is skipped.
                                    if (strict || mode == DialectKind.COMP)
                                        result = 384;
                                    while (next != -1 && next != '\n' && next != '\r') {
                                        advance();
                                    }
                                    if (mode == DialectKind.CPG)
                                        TokenRecorder.comment(tokenStartPosition, tokenStart - 1);
                                } else if (next == '=') {
                                    result = strict ? 385 : 264;
                                    advance();
                                } else {
                                    result = strict ? 385 : 47;
                                }
                                break;
                            case ':':
                                result = strict ? 385 : ':';
                                if (next == ':') {
                                    if (!strict)
                                        result = 361;
                                    advance();
                                }
                                break;
                            case ';':
                                // ';' and ';;' keep their non-strict codes in strict mode too.
                                result = ';';
                                if (next == ';') {
                                    result = 265;
                                    advance();
                                }
                                break;
                            case '<':
                                result = strict ? 385 : 60;
                                if (next == '=') {
                                    if (!strict)
                                        result = 358;
                                    advance();
                                }
                                break;
                            case '=':
                                result = strict ? 385 : '=';
                                if (next == '=') {
                                    if (!strict)
                                        result = 259;
                                    advance();
                                    if (next == '=') {
                                        if (!strict)
                                            result = 260;
                                        advance();
                                    }
                                } else if (next == '>') {
                                    if (!strict)
                                        result = 258;
                                    advance();
                                }
                                break;
                            case '>':
                                result = strict ? 385 : '>';
                                if (next == '=') {
                                    if (!strict)
                                        result = 357;
                                    advance();
                                }
                                break;
                            case '?':
                                if (strict) {
                                    result = 385;
                                } else if (next == ' ' || next == '\t' || next == '\f' || (next == '\\' && position < limit && (source[position] == '\\' || source[position] == '*'))) {
                                    // Same following-char test as the '!' case: a space-like
                                    // follower gives 360, anything else 359.
                                    result = 360;
                                } else {
                                    result = 359;
                                }
                                break;
                            case '@': {
                                result = strict ? 385 : '@';
                                // '@[' is returned as 372 with both chars consumed.
                                if (next == '[') {
                                    result = 372;
                                    advance();
                                    break;
                                } else if (next == '`') {
                                    // @`...` style identifier
                                    do {
                                        advance();
                                    } while (next != -1 && next != '\r' && next != '\n' && next != '`');
                                    if (next == '`') {
                                        advance();
                                        result = 371;
                                    } else {
                                        result = 382;
                                        reportErrorAt(messages[17], tokenStartPosition, tokenStart, false);
                                    }
                                    break;
                                }
                                // Tries '@word' as a 371 annotation. A non-reserved keyword yields
                                // `NO_VALUE`, and the cursor is rewound so only the '@' is
                                // returned.
                                if (isIdentifierStart(next)) {
                                    LexerState save = saveState();
                                    advance();
                                    int word = scanWord(true);
                                    if (word == 371) {
                                        result = word;
                                    } else {
                                        restoreState(save);
                                    }
                                }
                                break;
                            }
                            case '`':
                                // Backquoted names must close on the same line. A directly
                                // following '@' turns 268 into 370, while an unclosed name is 382
                                // with `messages[26]`.
                                result = 268;
                                do {
                                    advance();
                                } while (next != -1 && next != '\r' && next != '\n' && next != '`');
                                if (next == '`') {
                                    advance();
                                    if (next == '@') {
                                        result = 370;
                                        advance();
                                    }
                                } else {
                                    result = 382;
                                    reportErrorAt(messages[26], tokenStartPosition, tokenStart, false);
                                }
                                break;
                            case '|':
                                if (next == '|') {
                                    result = strict ? 385 : 356;
                                    advance();
                                } else {
                                    result = 382;
                                    reportErrorAt(messages[65], tokenStartPosition, tokenStart, false);
                                }
                                break;
                            // Only byte-range chars with a non-N class become tokens. Whitespace,
                            // chars above 255 and other unlisted chars leave -1 and are skipped by
                            // the loop.
                            default:
                                // Single-character tokens from the character table
                                if ((current & 0xFF) == current && charKinds[current] != CharKind.N) {
                                    // strict: contextual characters are returned as 385
                                    result = strict && (current & 0xFF) == current && charKinds[current] == CharKind.O ? 385 : current;
                                }
                                // Braces track the depth of the innermost nesting
                                if (current == '}' && !nestingStack.isEmpty()) {
                                    // Inside a template expression each '}' lowers the top entry's
                                    // depth until it reaches 0. The entry is then done and the
                                    // enclosing string resumes on the next pass or call.
                                    Nesting nesting = nestingStack.peek();
                                    if (!nesting.done) {
                                        nesting.depth--;
                                        if (nesting.depth == 0) {
                                            nesting.done = true;
                                        }
                                    }
                                } else if (current == '{' && !nestingStack.isEmpty()) {
                                    // Nested braces raise the depth so their closing braces do not
                                    // end the expression early.
                                    nestingStack.peek().depth++;
                                }
                                break;
                        }
                    }
                    // Non-INFO modes return here: the loop ends unless `result` is -1 or
                    // non-strict nesting remains.
                    if (mode != DialectKind.INFO && mode != DialectKind.INFO2) {
                        continue;
                    }
                    // INFO modes only return tokens up to the allowed brace depth
                    int allowedDepth = mode == DialectKind.INFO ? 0 : 1;
                    // A '{' is judged at the depth outside it and a '}' at the depth after it.
                    // With INFO, in "A { x; } B" the '{', '}', "A" and "B" are returned and the
                    // inner "x;" is dropped; INFO2 also keeps depth 1.
                    int depthBefore = braceDepth;
                    if (result == '{') {
                        braceDepth++;
                    } else if (result == '}') {
                        braceDepth--;
                        depthBefore--;
                    }
                    // End of input (0) is never dropped, even at depth.
                    if (depthBefore > allowedDepth && result != 0) {
                        result = -1;
                    }
                    continue;
                }
                // Finished nesting - remove it and continue the string
                if (!nestingStack.isEmpty() && nestingStack.peek().done)
                    nestingStack.pop();
                // Resumes the string after a finished template expression, using `atEnd` as the
                // multiline flag.
                result = scanString(atEnd, tokenStartPosition, nestingStack);
                if (!nestingStack.isEmpty())
                    continue;
            }
            // Reached after a resumed comment or string that has no further nesting to follow.
            break;
        }
        
        // The span starts at `earliestStart` when a string or template was spread over several
        // passes, and ends at the last consumed offset.
        tokenSpan.start = earliestStart >= 0 ? earliestStart : tokenStartPosition;
        tokenSpan.end = tokenStart - 1;
        tokenSpan.line = tokenStartLine;
        // CPG mode records every non-end token with its offsets and code narrowed to a short.
        if (mode == DialectKind.CPG && result != 0) {
            TokenRecorder.token(tokenStartPosition, tokenStart - 1, (short) result);
        }
        return result;
    }

    /**
     * Expects the first char already in `current` and collects identifier parts into `buffer`. It
     * returns 268 or 371 for non-keywords, or the keyword's code adjusted for a following '?' or
     * '@', and `NO_VALUE` for a non-reserved keyword used as annotation.
     */
    private int scanWord(boolean isJikesmAnnotation) {
        int kind = isJikesmAnnotation ? 371 : 268;
        int i = 0;
        buffer[i++] = current;
        while (next != -1 && isIdentifierPart(next)) {
            // Grows `buffer` by doubling before it fills, so words of any length fit.
            if (i + 1 >= buffer.length) {
                int[] newBuffer = new int[buffer.length * 2];
                System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
                buffer = newBuffer;
            }
            buffer[i++] = next;
            advance();
        }
        // Saved for `bufferText`, which can read the word after this call returns.
        bufferLength = i;
        int len = i;
        
        // Only 2 to 11 code points are looked up. For "abc", 3 + 97*14 + 98*18 + 99*12 = 4313, and
        // 4313 % 235 = 83; slot 83 is empty, so "abc" stays an identifier.
        if (len >= MIN_KEYWORD_LENGTH && len <= MAX_KEYWORD_LENGTH) {
            // Keyword table hash over the length and the first characters
            int hash = (len + buffer[0] * 14 + buffer[1] * 18 + (len > 2 ? buffer[2] * 12 : 0)) % 235;
            // Slots hold one keyword each, so a word is a keyword only if the keyword at its hash
            // slot `matches` it exactly.
            if (keywords[hash] != null && keywords[hash].matches(buffer, len)) {
                if (isJikesmAnnotation) {
                    if (keywords[hash].isReserved()) {
                        kind = 371;
                    } else {
                        kind = NO_VALUE;
                    }
                } else {
                    kind = keywords[hash].getToken();

                    // Keyword 269 immediately followed by '?' becomes 342 and consumes the '?'.
                    if (kind == 269 && next == '?') {
                        kind = 342;
                        advance();
                    } else if (next == '@') {
                        // A trailing '@' after a keyword is remapped through `tokenRemap` first.
                        // Otherwise a reserved keyword becomes 370, and a non-reserved keyword
                        // without a remap leaves the '@' unconsumed.
                        if (tokenRemap[kind] != 0) {
                            kind = tokenRemap[kind];
                            advance();
                        } else if (keywords[hash].isReserved()) {
                            kind = 370;
                            advance();
                        }
                    }
                }
            }
            
            // Token 274 followed by "if" becomes 363; otherwise the look-ahead is undone
            if (!strict && kind == 274 && mode == DialectKind.CSD) {
                // `current` and `lineNumber` are not part of this manual save, unlike `saveState`.
                int savedPosition = position;
                int savedTokenStart = tokenStart;
                int savedPrevious = previous;
                int savedNext = next;
                
                while (next == ' ' || next == '\t') advance();
                if (next == 'i') {
                    advance();
                    if (next == 'f') {
                        advance();
                        // The mask excludes -1, so "if" at the very end of input does not combine,
                        // and neither does a word such as "iff".
                        if ((next & 0xFFFF) == next && !isIdentifierPart(next)) {
                            kind = 363;
                        }
                    }
                }
                
                // On no match the cursor goes back to just after the 274 word, so the spaces and
                // letters are scanned again.
                if (kind != 363) {
                    position = savedPosition;
                    tokenStart = savedTokenStart;
                    previous = savedPrevious;
                    next = savedNext;
                }
            }
        }
        
        // A non-keyword identifier directly followed by '@' becomes 370 and consumes the '@'.
        if (!isJikesmAnnotation && kind == 268 && next == '@') {
            kind = 370;
            advance();
        }
        
        return kind;
    }

    /**
     * Consumes string content until the closing quote is in `next`, then consumes it. On '$'
     * followed by an identifier start, by a closed backquoted name or by '{', it pushes a
     * `Nesting` and returns 266 early, leaving the expression unread. `stringStart` anchors the
     * unterminated-string error.
     */
    private int scanString(boolean isMultiline, int stringStart, Deque<? super Nesting> nestingStack) {
        // Each iteration inspects `next` and consumes at least one char, except after a '$' that
        // starts nothing, where the following char is examined on the next pass.
        while (next != -1) {
            // strict: a multi-line string is scanned one line at a time
            if (strict && isMultiline && (next == '\n' || next == '\r')) {
                break;
            }
            
            // '\n' is plain content here, except for strict multiline strings, which the check
            // above ends; CPG mode records it.
            if (next == '\n') {
                if (mode == DialectKind.CPG)
                    TokenRecorder.lineBreak(tokenStart);
                advance();
            } else if (next == '"') {
                if (isMultiline) {
                    // Check for closing triple-quote """
                    advance();
                    // Up to two inner quotes are consumed as content. The loop only breaks when a
                    // third quote is in `next`, so `a""b` stays inside the string.
                    if (next == '"') {
                        advance();
                        if (next == '"') {
                            break;
                        }
                    }
                } else {
                    break;
                }
            } else if (next == '\\') {
                // escape sequence - consume backslash and next char
                advance();
                // The escaped char is skipped whatever it is, so '\"' does not close the string
                // and '\$' does not start a template.
                if (next != -1) {
                    // strict: a single-line string ends at an escaped newline
                    if (strict && !isMultiline && (next == '\n' || next == '\r')) {
                        break;
                    }
                    advance();
                }
            } else if (next == '$') {
                advance();
                if (isIdentifierStart(next)) {
                    // $identifier - template expression
                    nestingStack.push(new Nesting(isMultiline, true, stringStart));
                    // The '$' is consumed and the identifier is left for `scanToken` to read as
                    // the expression.
                    return 266;
                } else if (next == '`') {
                    // $`name` - only a template expression if the closing backquote exists
                    LexerState savedState = saveState();
                    // Look-ahead only: the state is restored whatever the outcome, and the
                    // backquote is consumed as content only when no closing backquote exists on
                    // the line.
                    do {
                        advance();
                    } while (next != -1 && next != '\r' && next != '\n' && next != '`');
                    boolean hasClosingBackquote = (next == '`');
                    restoreState(savedState);
                    
                    if (hasClosingBackquote) {
                        nestingStack.push(new Nesting(isMultiline, true, stringStart));
                        return 266;
                    } else {
                        advance(); // consume the backquote
                        continue;
                    }
                } else if (next == '{') {
                    // ${ - block expression
                    nestingStack.push(new Nesting(isMultiline, false, stringStart));
                    return 266;
                } else {
                    // Not a template start after $ - continue scanning from the following character
                    continue;
                }
            } else {
                advance();
            }
        }
        int result = 266;
        // Without a closing quote, strict and EVAL modes set `atEnd` so the string continues on
        // the next call; other modes report `messages[62]` and return 382.
        if (next == '"') {
            advance(); // consume closing quote
            atEnd = false;
        } else {
            if (mode == DialectKind.EVAL || strict) {
                atEnd = true;
            } else {
                result = 382;
                reportErrorAt(messages[62], stringStart, stringStart, false);
            }
        }
        return result;
    }

    /**
     * Consumes chars until `commentDepth` drops to 0 or input ends, counting nested openers. It
     * returns 384 in strict or COMP mode and -1 otherwise, so `scanToken` skips the comment, or
     * 382 for an unclosed comment outside EVAL and strict mode.
     */
    private int scanBlockComment(int tokenStartPosition, boolean isStart) {
        int type = -1;
        if (strict || mode == DialectKind.COMP)
            type = 384;
        boolean star = isStart;
        boolean slash = false;
        while (next != -1 && commentDepth > 0) {
            // `current` and `next` form each two-char pair; the `advance` below then moves one
            // char, so the final '/' of a closer is consumed.
            if (current == '/' && next == '*' && !slash) {
                commentDepth++;
                star = true;
            } else if (current == '*' && next == '/' && !star) {
                commentDepth--;
                slash = true;
            } else {
                if (next == '\n' && mode == DialectKind.CPG)
                    TokenRecorder.lineBreak(tokenStart);
                star = false;
                slash = false;
            }
            advance();
        }
        if (commentDepth == 0) {
            if (mode == DialectKind.CPG)
                TokenRecorder.comment(tokenStartPosition, tokenStart);
        } else {
            // Unclosed comments are silent in EVAL and strict mode, where the remaining depth is
            // carried to the next `scan` through the state.
            if (mode != DialectKind.EVAL && !strict) {
                type = 382;
                reportErrorAt(messages[83], tokenStartPosition, tokenStartPosition, false);
            }
        }
        return type;
    }

    /**
     * Packs the token code into bits 48 and up. For codes flagged in `docFlags` it adds a category
     * in bits 62-63 (2 for words, 1 for strings, 3 for comments, 0 for 261 and 267) and ORs in a
     * hash of the token text. A string token gives (266 << 48) | (1L << 62) | hash.
     */
    @Override
    public long nextPacked(TokenSpan tokenSpan) {
        int token = scanToken(tokenSpan, new ArrayDeque<>());
        long packed = (long) token << 48;
        // End of input (0) and operator codes carry no text hash.
        if (!docFlags[token]) return packed;

        if (token == 268 || token == 370)
            packed |= 2L << 62;
        else if (token == 266)
            packed |= 1L << 62;
        else if (token == 384)
            packed |= 3L << 62;

        // Hashes `tokenSpan.end - tokenSpan.start + 1` chars from `source`, so this needs the
        // array set by `reset`.
        return packed | Fingerprint.hash(source, tokenSpan.start, tokenSpan.end - tokenSpan.start + 1);
    }

    /**
     * Casts `input` to `InputSource2` and always resets in CSD mode.
     */
    @Override
    public void resetFromObject(Object input, char[] buffer, int length, String fileName) {
        reset((InputSource2) input, buffer, length, fileName, DialectKind.CSD);
    }
    
    /**
     * Read only by `reportErrorWithAlternate`.
     */
    public void setUseAlternate(boolean value) {
        this.useAlternate = value;
    }
    
    /**
     * Forgets the error without touching the cursor, so scanning can go on after an error.
     */
    @Override
    public void clearState() {
        result = null;
        status = 0;
    }

    /**
     * Same as `reportErrorAt`, but with `AT_OR_BEFORE` always requested.
     */
    @Override
    public void reportError(String message, int startOffset, int endOffset) {
        reportErrorAt(message, startOffset, endOffset, true);
    }

    @Override
    public void reportErrorAt(String message, int startOffset, int endOffset, boolean atOrBefore) {
        // Only the first error is formatted; later calls still set `status` to 2. The span length
        // is inclusive, so offsets 10 to 12 give 3.
        if (result == null) {
            EnumSet<ErrorFlag> flags = EnumSet.noneOf(ErrorFlag.class);
            if (singleLine) flags.add(ErrorFlag.SINGLE_LINE);
            if (atOrBefore) flags.add(ErrorFlag.AT_OR_BEFORE);
            result = LineIndex.format(fileName, message, source, limit, startOffset, endOffset - startOffset + 1, flags);
        }
        status = 2;
    }
    
    /**
     * Chooses the message by `useAlternate`. The fourth argument is used as an inclusive end
     * offset, so position 4 and 9 give a span of 6.
     */
    public void reportErrorWithAlternate(String primary, String alternate, int position, int length, boolean removeTrailingSpace) {
        if (result == null) {
            EnumSet<ErrorFlag> flags = EnumSet.noneOf(ErrorFlag.class);
            if (singleLine) flags.add(ErrorFlag.SINGLE_LINE);
            if (removeTrailingSpace) flags.add(ErrorFlag.AT_OR_BEFORE);
            String message = useAlternate ? alternate : primary;
            result = LineIndex.format(fileName, message, source, limit, position, length - position + 1, flags);
        }
        status = 2;
    }

    /**
     * Formats against the token span with `AT_OR_BEFORE` and never overrides an existing message.
     */
    @Override
    public void reportErrorSpan(String message, TokenSpan tokenSpan) {
        setMessageDetailed(message, tokenSpan, true, false);
    }
    
    /**
     * With `force` the message is replaced even when one exists. Without it, an existing message
     * is kept, and status is left alone, unless both arguments are null, which clears the message.
     * A null span stores `message` unformatted.
     */
    public void setMessageDetailed(String message, TokenSpan tokenSpan, boolean removeTrailingSpace, boolean force) {
        if (result != null && !force) {
            if (message == null && tokenSpan == null)
                result = null;
            return;
        }
        
        if (tokenSpan != null) {
            EnumSet<ErrorFlag> flags = EnumSet.noneOf(ErrorFlag.class);
            if (singleLine) flags.add(ErrorFlag.SINGLE_LINE);
            if (removeTrailingSpace) flags.add(ErrorFlag.AT_OR_BEFORE);
            result = LineIndex.format(fileName, message, source, limit, tokenSpan.start, tokenSpan.end - tokenSpan.start + 1, flags);
        } else
            result = message;
        status = 2;
    }

    public void setSingleLine(boolean value) {
        singleLine = value;
    }

    /**
     * Shifts `next` into `current` and reads the following char, so `previous` and `tokenStart`
     * always point at where `current` and `next` begin. Past `limit`, `next` becomes -1 and the
     * offsets stop moving.
     */
    private void advance() {
        current = next;
        previous = tokenStart;
        tokenStart = position;
        if (position < limit) {
            next = source[position++];
            // A surrogate pair becomes one code point in `next` and moves `position` by two, while
            // `tokenStart` stays on the high half.
            if (Character.isHighSurrogate((char)next)) {
                // A high surrogate as the last char is reported and kept in `next` as a lone char.
                if (position >= limit) {
                    reportErrorAt(messages[69], position - 1, position, false);
                } else if (Character.isLowSurrogate(source[position])) {
                    char low = source[position++];
                    next = Character.toCodePoint((char)next, low);
                } else {
                    // A high surrogate followed by a non-low char is reported, and `next` stays
                    // the lone high surrogate.
                    reportErrorAt(messages[44], position, position + 1, false);
                }
            }
        } else {
            next = -1;
            return;
        }
        // Counting when '\n' becomes `next` counts each newline once, however many times `current`
        // is later inspected.
        if (next == '\n') {
            lineNumber++;
        }
    }
    
    /**
     * Snapshot of the read cursor for look-ahead. Comment depth, `atEnd`, `buffer` and any error
     * reported during the look-ahead are not part of it and stay as they are after `restoreState`.
     */
    private LexerState saveState() {
        LexerState state = new LexerState();
        state.current = current;
        state.next = next;
        state.position = position;
        state.previous = previous;
        state.tokenStart = tokenStart;
        state.lineNumber = lineNumber;
        return state;
    }
    
    private void restoreState(LexerState state) {
        current = state.current;
        next = state.next;
        position = state.position;
        previous = state.previous;
        tokenStart = state.tokenStart;
        lineNumber = state.lineNumber;
    }

    static {
        // Must run before the keyword entries, which take their spellings from this table.
        messages = buildMessageTable();
        // Every byte char starts as N (no token); only the listed punctuation becomes single-char
        // tokens, with ':' and '?' in class O.
        charKinds = new CharKind[256];
        java.util.Arrays.fill(charKinds, CharKind.N);
        charKinds['$'] = CharKind.Y;
        charKinds['('] = CharKind.Y;
        charKinds[')'] = CharKind.Y;
        charKinds[','] = CharKind.Y;
        charKinds[':'] = CharKind.O;
        charKinds[';'] = CharKind.Y;
        charKinds['?'] = CharKind.O;
        charKinds['['] = CharKind.Y;
        charKinds[']'] = CharKind.Y;
        charKinds['{'] = CharKind.Y;
        charKinds['}'] = CharKind.Y;
        // Each index must equal the hash `scanWord` computes for that entry's spelling. A
        // misplaced entry is never found, and two spellings with the same hash cannot both be
        // keywords.
        keywords = new Keyword[235];
        keywords[1] = new Keyword(messages[86], 316, true);
        keywords[9] = new Keyword(messages[42], 317, true);
        keywords[10] = new Keyword(messages[75], 275, false);
        keywords[11] = new Keyword(messages[52], 282, false);
        keywords[12] = new Keyword(messages[16], 272, false);
        keywords[14] = new Keyword(messages[76], 307, true);
        keywords[15] = new Keyword(messages[36], 299, true);
        keywords[17] = new Keyword(messages[11], 281, false);
        keywords[18] = new Keyword(messages[79], 278, false);
        keywords[25] = new Keyword(messages[34], 309, true);
        keywords[26] = new Keyword(messages[78], 335, true);
        keywords[27] = new Keyword(messages[56], 297, true);
        keywords[34] = new Keyword(messages[84], 271, false);
        keywords[39] = new Keyword(messages[5], 322, true);
        keywords[42] = new Keyword(messages[51], 274, false);
        keywords[44] = new Keyword(messages[22], 284, false);
        keywords[45] = new Keyword(messages[81], 364, true);
        keywords[52] = new Keyword(messages[35], 325, true);
        keywords[54] = new Keyword(messages[40], 295, false);
        keywords[55] = new Keyword(messages[4], 313, true);
        keywords[57] = new Keyword(messages[43], 300, true);
        keywords[60] = new Keyword(messages[2], 287, false);
        keywords[64] = new Keyword(messages[8], 298, true);
        keywords[69] = new Keyword(messages[73], 294, false);
        keywords[70] = new Keyword(messages[31], 302, true);
        keywords[72] = new Keyword(messages[53], 341, true);
        keywords[73] = new Keyword(messages[89], 314, true);
        keywords[75] = new Keyword(messages[6], 326, true);
        keywords[77] = new Keyword(messages[3], 319, true);
        keywords[81] = new Keyword(messages[18], 318, true);
        keywords[82] = new Keyword(messages[57], 306, true);
        keywords[86] = new Keyword(messages[54], 330, true);
        keywords[90] = new Keyword(messages[46], 331, true);
        keywords[97] = new Keyword(messages[58], 276, false);
        keywords[102] = new Keyword(messages[90], 320, true);
        keywords[103] = new Keyword(messages[60], 296, false);
        keywords[106] = new Keyword(messages[27], 329, true);
        keywords[110] = new Keyword(messages[88], 273, false);
        keywords[112] = new Keyword(messages[50], 285, false);
        keywords[120] = new Keyword(messages[67], 332, true);
        keywords[123] = new Keyword(messages[37], 311, true);
        keywords[128] = new Keyword(messages[32], 312, true);
        keywords[130] = new Keyword(messages[49], 286, false);
        keywords[131] = new Keyword(messages[74], 283, false);
        keywords[133] = new Keyword(messages[24], 338, true);
        keywords[140] = new Keyword(messages[63], 269, false);
        keywords[145] = new Keyword(messages[72], 310, true);
        keywords[149] = new Keyword(messages[47], 289, false);
        keywords[150] = new Keyword(messages[13], 327, true);
        keywords[151] = new Keyword(messages[80], 280, false);
        keywords[153] = new Keyword(messages[14], 303, true);
        keywords[156] = new Keyword(messages[25], 336, true);
        keywords[157] = new Keyword(messages[48], 277, false);
        keywords[162] = new Keyword(messages[29], 279, false);
        keywords[168] = new Keyword(messages[33], 339, true);
        keywords[169] = new Keyword(messages[87], 288, false);
        keywords[172] = new Keyword(messages[19], 340, true);
        keywords[176] = new Keyword(messages[64], 270, false);
        keywords[178] = new Keyword(messages[59], 323, true);
        keywords[180] = new Keyword(messages[23], 304, true);
        keywords[187] = new Keyword(messages[68], 334, true);
        keywords[190] = new Keyword(messages[85], 305, true);
        keywords[193] = new Keyword(messages[9], 328, true);
        keywords[196] = new Keyword(messages[12], 290, false);
        keywords[198] = new Keyword(messages[30], 333, true);
        keywords[203] = new Keyword(messages[10], 315, true);
        keywords[205] = new Keyword(messages[7], 301, true);
        keywords[214] = new Keyword(messages[21], 324, true);
        keywords[216] = new Keyword(messages[61], 337, true);
        keywords[217] = new Keyword(messages[28], 292, false);
        keywords[220] = new Keyword(messages[41], 291, false);
        keywords[222] = new Keyword(messages[0], 308, true);
        keywords[224] = new Keyword(messages[66], 321, true);
        keywords[232] = new Keyword(messages[82], 293, false);
        keywords[234] = new Keyword(messages[45], 387, true);
        // Keyword tokens that change when followed by '@'
        tokenRemap = new int[388];
        tokenRemap[285] = 365;
        tokenRemap[272] = 366;
        tokenRemap[270] = 367;
        tokenRemap[287] = 368;
        tokenRemap[286] = 369;
        // Derived from `keywords`, so it must follow the keyword entries; 388 slots cover every
        // code up to 387.
        reservedFlags = new boolean[388];
        for (Keyword keyword : keywords) {
            if (keyword != null && keyword.isReserved()) {
                reservedFlags[keyword.getToken()] = true;
            }
        }
        // Tokens whose text is included in the packed value
        docFlags = new boolean[388];
        // Identifiers (268, 370), strings (266), comments (384) and both literal codes 261 and 267
        // get a text hash in `nextPacked`.
        docFlags[268] = true;
        docFlags[370] = true;
        docFlags[266] = true;
        docFlags[384] = true;
        docFlags[261] = true;
        docFlags[267] = true;
        // 'u' is included so that the four-digit form reaches its own hex check rather than the
        // unknown-escape report.
        escapeChars = new boolean[256];
        escapeChars['t'] = true;
        escapeChars['b'] = true;
        escapeChars['r'] = true;
        escapeChars['n'] = true;
        escapeChars['\''] = true;
        escapeChars['"'] = true;
        escapeChars['\\'] = true;
        escapeChars['$'] = true;
        escapeChars['u'] = true;
    }

    /**
     * Letters, '_' and letter numbers start a word, but digits and '$' do not. It takes code
     * points, and -1 gives false.
     */
    private static boolean isIdentifierStart(int ch) {
        return Character.isLetter(ch) || ch == '_' || Character.getType(ch) == Character.LETTER_NUMBER;
    }

    /**
     * Like `isIdentifierStart`, but decimal digits of any script are also allowed after the first
     * char.
     */
    private static boolean isIdentifierPart(int ch) {
        if (Character.isLetter(ch) || ch == '_')
            return true;
        int type = Character.getType(ch);
        return type == Character.LETTER_NUMBER || type == Character.DECIMAL_DIGIT_NUMBER;
    }

    /**
     * Bounds-checked, so any code outside 0..387 is simply not reserved.
     */
    public static boolean isReservedCode(int code) {
        return code >= 0 && code < reservedFlags.length && reservedFlags[code];
    }

    /**
     * Lists the non-null keyword slots in slot order, which follows the hash values, not the
     * spelling.
     */
    public static List<Keyword> keywordList() {
        List<Keyword> result = new ArrayList<>();
        for (Keyword keyword : keywords) if (keyword != null) result.add(keyword);
        return result;
    }

    /**
     * Scans in CSD mode until token 284 and returns the dotted name that follows it. Identifiers
     * (268) are joined with '.', and the name stops at the first token that is not '.'. Tokens
     * "a", '.', "b", ';' give "a.b", while "a", '.', ';' gives "a.". Null is returned when no 284
     * is found or an error token ends the scan.
     */
    public static String parseQualifiedName(char[] source, int length) {
        Lexer lexer = new Lexer();
        lexer.reset(null, source, length, "", DialectKind.CSD);
        TokenSpan span = new TokenSpan();
        int token;
        while ((token = lexer.nextToken(span)) != 0 && token != 284 && token != 382);
        // End of input and an error token (382) both end the search without a 284.
        if (token != 284) {
            lexer.takeResult();
            return null;
        }
        StringBuilder result = new StringBuilder();
        // A keyword inside the name is not 268, so the name stops before it.
        while ((token = lexer.nextToken(span)) == 268) {
            result.append(new String(source, span.start, span.end - span.start + 1));
            token = lexer.nextToken(span);
            if (token != '.') break;
            result.append('.');
        }
        lexer.takeResult();
        // `takeResult` discards any error and releases `source`; only an error token as the last
        // read token makes the result null.
        return token == 382 ? null : result.toString();
    }

    /**
     * Fills up to 91 slots from two packed runs with different keys. The second run starts at the
     * index the first one returns.
     */
    private static String[] buildMessageTable() {
        String[] table = new String[91];
        // The return value is the next free slot, which chains the two runs into one table.
        int count = unpackMessages(table, 0, "", 5, 52);
        unpackMessages(table, count, "", 6, 66);
        return table;
    }

    // Each entry is a length character followed by that many encoded characters
    private static int unpackMessages(String[] table, int count, String packed, int firstLength, int key) {
        // The first entry's length comes from `firstLength`; each later entry is preceded by one
        // char holding its length. It returns the index after the last entry written.
        int length = firstLength;
        int pos = 0;
        while (true) {
            table[count++] = decodeString(key, toXorChars(packed.substring(pos, pos + length)));
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            // A length char is read as its numeric value, and `pos` moves past it before the entry
            // is cut out.
            length = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Converts an entry to chars, giving single-char entries an extra XOR of 0x78 on top of
     * `decodeString`.
     */
    private static char[] toXorChars(String s) {
        char[] c = s.toCharArray();
        if (c.length < 2) c[0] ^= (char) 0x78;
        return c;
    }

    /**
     * XORs each char with `key` combined with one of seven fixed values chosen by index mod 7. For
     * index 8 and key 52 the mask is 0x74 ^ 0x34 = 0x40. The result is interned, so equal entries
     * share one String.
     */
    private static String decodeString(int key, char[] array) {
        for (int i = 0; i < array.length; i++) {
            int k;
            switch (i % 7) {
                case 0:
                    k = 0x4C;
                    break;
                case 1:
                    k = 0x74;
                    break;
                case 2:
                    k = 0x71;
                    break;
                case 3:
                    k = 0x1D;
                    break;
                case 4:
                    k = 0x2;
                    break;
                case 5:
                    k = 0x26;
                    break;
                default:
                    k = 0x78;
                    break;
            }
            // The cast keeps the result a 16-bit char; each position's mask depends only on `key`
            // and the index.
            array[i] = (char) (array[i] ^ (key ^ k));
        }

        return new String(array).intern();
    }
}
