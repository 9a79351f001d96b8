/*
 * Runs a loop. An optional first evaluator runs once; then the body repeats, followed on each pass
 * by an optional fallback. The boolean source is tested before each body pass when checkSource is
 * set, or after the fallback otherwise. IdentifierNode and StringNode results steer the loop: some
 * stop it with null, some fall through to the next pass, and others are handed upward. When
 * cleanup is set, the whole run sits inside a context scope that the finally block always closes.
 */
package unnamed;

public final class LoopExpr extends Evaluator {
    private final ValueSource source;
    private final Evaluator body;
    /**
     * True tests the condition before each body pass, like a while loop; false tests it after the
     * fallback, so the body runs at least once.
     */
    private final boolean checkSource;
    private final Evaluator first;
    private final Evaluator fallback;
    private final boolean cleanup;
    /**
     * Set by LabelMatchExpr; a StringNode result with this text, or with null text, does not leave
     * the loop.
     */
    String currentName;
    final EvalContext context;
    private static final String errorMessage = decode(38, toChars(""));

    LoopExpr(EvalContext context, ValueSource source, Evaluator body, boolean checkSource, Evaluator first, Evaluator fallback, boolean cleanup) {
        super();
        this.context = context;
        this.source = source;
        this.body = body;
        this.checkSource = checkSource;
        this.first = first;
        this.fallback = fallback;
        this.cleanup = cleanup;
    }

    @Override
    public EvalResult evaluate() throws EvalException {
        if (this.cleanup) {
            this.context.beginScope();
        }

        try {
            if (this.first != null) {
                // A non-null result from the first evaluator ends the loop before any body pass.
                EvalResult firstResult = this.first.evaluate();
                if (firstResult != null) {
                    return firstResult;
                }
            }

            while(true) {
                if (this.context.cancellation.isCancelled()) {
                    throw new EvalException(this.context, errorMessage);
                }

                // A null source means no condition, so the loop runs until a result or
                // cancellation ends it.
                if (this.checkSource && this.source != null && !((BooleanValue)this.context.resolveValue(this.source.getValue())).value) {
                    return null;
                }

                EvalResult evalResult = this.body.evaluate();
                if (evalResult != null) {
                    if (evalResult instanceof IdentifierNode) {
                        // An IdentifierNode with a null identifier stops this loop with null; a
                        // named one is returned for an enclosing LabelMatchExpr to match.
                        if (((IdentifierNode)evalResult).identifier() == null) {
                            return null;
                        }

                        return evalResult;
                    }

                    // Any non-null result that is neither an IdentifierNode nor a StringNode ends
                    // the loop and is returned.
                    if (!(evalResult instanceof StringNode)) {
                        return evalResult;
                    }

                    // a result naming another loop is handed on to it
                    String text = ((StringNode)evalResult).text();
                    // Null text or this loop's own name falls through, so the fallback and the
                    // next pass still run.
                    if (text != null && !text.equals(this.currentName)) {
                        return evalResult;
                    }
                }

                // The fallback runs after every body pass that did not return, including passes
                // that fell through on a StringNode.
                if (this.fallback != null) {
                    EvalResult fallbackResult = this.fallback.evaluate();
                    if (fallbackResult != null) {
                        return fallbackResult;
                    }
                }

                if (!this.checkSource && this.source != null && !((BooleanValue)this.context.resolveValue(this.source.getValue())).value) {
                    return null;
                }
            }
        } finally {
            // Placed in finally so the scope closes on every return and on every exception,
            // including cancellation.
            if (this.cleanup) {
                this.context.endScope();
            }

        }
    }

    /**
     * Converts text to a char array; a one-char input has that char xored with a fixed value
     * before decoding.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 22);
        }

        return chars;
    }

    /**
     * Works in place: each char is xored with the key and with a mask chosen by position modulo 7,
     * then the string is interned.
     */
    private static String decode(int key, char[] chars) {
        char[] buffer = chars;
        int length = chars.length;
        int index = 0;

        while(length > index) {
            char[] target = buffer;
            int seed = key;
            int pos = index;
            char current = buffer[index];
            int mask;
            switch(index % 7) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 114;
                    break;
                case 4:
                    mask = 28;
                    break;
                case 5:
                    mask = 121;
                    break;
                default:
                    mask = 22;
            }

            target[pos] = (char)(current ^ seed ^ mask);
            ++index;
        }

        return (new String(buffer)).intern();
    }
}
