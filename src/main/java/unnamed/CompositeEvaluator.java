/*
 * Runs a list of evaluators in order and returns the first non-null result; null means none
 * produced one. When isolated, the whole run sits inside the interpreter's beginScope/endScope
 * pair. The cancellation flag is checked before each evaluator starts.
 */
package unnamed;

import java.util.List;

public class CompositeEvaluator extends Evaluator {

    /**
     * Initializes a new instance of the {@link CompositeEvaluator} class.
     * @param evaluators The evaluators to run in order; may be null.
     */
    public CompositeEvaluator(Interpreter outer, List evaluators, boolean isolated) {
        this.outer = outer;
        this.evaluators = evaluators;
        this.scoped = isolated;
    }

    @Override
    public EvalResult evaluate() throws EvalException {
        // beginScope is called before the try, so the endScope in finally only runs once
        // beginScope has returned.
        if (this.scoped) {
            this.outer.beginScope();
        }

        try {
            if (this.evaluators != null) {
                for (Evaluator evaluator : this.evaluators) {
                    // Cancellation is checked between evaluators, never during one. The
                    // EvalException thrown here still passes through finally, which closes the
                    // scope.
                    if (this.outer.cancellation.isCancelled()) {
                        throw new EvalException(this.outer, message);
                    }

                    final EvalResult result = evaluator.evaluate();
                    // The first non-null result ends the loop: with [a, b, c], if b returns a
                    // result, c never runs.
                    if (result != null) {
                        return result;
                    }
                }
            }
        } finally {
            if (this.scoped) {
                this.outer.endScope();
            }
        }

        return null;
    }

    /**
     * The constructor takes a raw List, so an element that is not an Evaluator fails with
     * ClassCastException only when the loop reaches it.
     */
    private final List<? extends Evaluator> evaluators;
    private final boolean scoped;

    private static final String message = decode(51, toChars(""));

    final Interpreter outer;

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x45;
        }
        return chars;
    }

    // Decodes the class's string constant
    private static String decode(int seed, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 41;
                    break;
                case 4:
                    mask = 61;
                    break;
                case 5:
                    mask = 37;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
