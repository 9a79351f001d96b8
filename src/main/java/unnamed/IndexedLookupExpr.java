/*
 * Evaluates a switch-style dispatch. The selector value picks a starting index into a list of
 * evaluators. When the selector's static type is an array type, the index comes from a text map;
 * otherwise it comes from a value map, with defaultIndex used when no key matches. From that index
 * the evaluators run in turn, falling through on null results until one returns something, and
 * cancellation is checked before each one.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Type;

import java.util.List;
import java.util.Map;

public final class IndexedLookupExpr extends Evaluator {
    private final ValueSource source;
    private final boolean isEnum;
    private final boolean isArray;
    private final List<? extends Evaluator> exprs;
    private final Map<TypedValue, Integer> indexByValue;
    private final Map<String, Integer> indexByName;
    private final Integer defaultIndex;
    final EvalContext context;
    /**
     * Message for the EvalException thrown when the context's cancellation reports cancelled.
     */
    private static final String errorMessage = decode(38, toChars(""));

    IndexedLookupExpr(EvalContext context, ValueSource source, List exprs, Map indexByValue, Map indexByName, Integer defaultIndex) {
        super();
        this.context = context;
        this.source = source;
        this.exprs = exprs;
        this.indexByValue = indexByValue;
        this.indexByName = indexByName;
        this.defaultIndex = defaultIndex;
        Type type = this.source.getType();
        // Both flags are fixed at construction from the source's static type, and they choose the
        // lookup path on every evaluate.
        this.isEnum = type instanceof ClassType && ((ClassType)type).isEnum();
        this.isArray = EvalContext.isArrayType(type);
    }

    @Override
    public EvalResult evaluate() throws EvalException {
        TypedValue value = this.source.getValue();

        Integer index;
        try {
            if (this.isEnum) {
                // Enum selectors are used as map keys without resolving, but a null mirror is
                // rejected first with the context's null message.
                if (value.toMirror() == null) {
                    throw new EvalException(this.context, this.context.nullMessage());
                }
            } else if (!this.isArray) {
                // Other non-array selectors are resolved through the context before the lookup, so
                // matching relies on how TypedValue keys compare in indexByValue.
                value = this.context.resolveValue(value);
            }
        } catch (EvalException e) {
            throw e;
        }

        try {
            if (this.isArray) {
                // Array-type selectors are cast to ObjectTarget and matched by their text form in
                // indexByName; a null object fails before the text is read.
                ObjectTarget objectValue = (ObjectTarget) value;
                if (objectValue.object == null) {
                    throw new EvalException(this.context, this.context.nullMessage());
                }

                String text = value.toText();
                index = this.indexByName.get(text);
            } else {
                index = this.indexByValue.get(value);
            }

            // An unmatched selector falls back to defaultIndex; with no default either, the
            // dispatch produces null.
            if (index == null) {
                index = this.defaultIndex;
            }

            if (index == null) {
                return null;
            }

            // Example: with 5 evaluators and index 2, entries 2, 3 and 4 run in order while each
            // returns null, and the first non-null result stops the run.
            for(int i = index; i < this.exprs.size(); ++i) {
                try {
                    if (this.context.cancellation.isCancelled()) {
                        throw new EvalException(this.context, errorMessage);
                    }

                    EvalResult evalResult = this.exprs.get(i).evaluate();
                    if (evalResult != null) {
                        // An IdentifierNode with a null identifier is consumed and becomes null;
                        // one with an identifier, or any other result, goes out to the caller.
                        if (evalResult instanceof IdentifierNode) {
                            if (((IdentifierNode)evalResult).identifier() != null) {
                                return evalResult;
                            }

                            return null;
                        }

                        return evalResult;
                    }
                } catch (EvalException e) {
                    throw e;
                }
            }
        } catch (EvalException e) {
            throw e;
        }

        // Running past the last evaluator without a result yields null.
        return null;
    }

    /**
     * Converts text to a char array; a one-char input has that char xored with a fixed value
     * before decoding.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 106);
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
                    mask = 100;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 66;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 71;
                    break;
                default:
                    mask = 106;
            }

            target[pos] = (char)(current ^ seed ^ mask);
            ++index;
        }

        return (new String(buffer)).intern();
    }
}
