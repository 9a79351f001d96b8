/*
 * Wraps a mutable boolean as an expression value. The constructor resolves the value's type
 * through the ExpressionContext from a static name. toMirror turns the current value into a JDI
 * mirror in the context's VM, and flip negates the value in place.
 */
package unnamed;

import com.sun.jdi.Value;

public class BooleanValue extends ContextValue {
    boolean value;
    final ExpressionContext context;
    public BooleanValue(ExpressionContext context, boolean value) {
        // The type lookup runs inside the super call, before the fields are set, so it can rely
        // only on the static typeName.
        super(context, context.findType(typeName));
        this.value = value;
        this.context = context;
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public Value toMirror() {
        // The mirror is built from the current field, so after flip a new call yields the opposite
        // boolean, and equality inherited from TypedValue changes with it.
        return this.context.vm.mirrorOf(this.value);
    }

    public void flip() {
        // Mutates this object in place, so every holder of the same instance sees the new value.
        this.value = !this.value;
    }

    @Override
    public String toText() {
        // Gives the same "true" or "false" text as toString.
        Boolean valueOf = Boolean.valueOf(this.value);
        return valueOf.toString();
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    private static char[] toMaskedChars(String str) {
        char[] cs = str.toCharArray();
        if (cs.length < 2) {
            char ch1 = (char) (cs[0] ^ 120);
            cs[0] = ch1;
        }
        return cs;
    }

    private static final String typeName = buildString(55, toMaskedChars(""));

    // XOR-decodes the characters with a key that cycles every seven positions.
    private static String buildString(int k, char[] cs) {
        int i = 0;
        int length = cs.length;
        while (length > i) {
            int k2;
            // Index i uses the constant for i % 7, so positions 0, 7 and 14 get the same one.
            switch (i % 7) {
                case 0:
                    k2 = 9;
                    break;
                case 1:
                    k2 = 40;
                    break;
                case 2:
                    k2 = 117;
                    break;
                case 3:
                    k2 = 38;
                    break;
                case 4:
                    k2 = 67;
                    break;
                case 5:
                    k2 = 108;
                    break;
                case 6:
                default:
                    k2 = 120;
                    break;
            }
            cs[i] ^= (k ^ k2);
            i++;
        }
        return new String(cs).intern();
    }
}
