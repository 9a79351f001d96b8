/*
 * Computes the length of an array for an expression. It takes the array value another CachedSource
 * has already computed, throws an EvalException with the context's message when that array is
 * null, and otherwise wraps the JDI array's length in an IntValue2. The result type is looked up
 * through the VmContext once per instance, from a static name built when the class loads.
 */
package unnamed;

import com.sun.jdi.ArrayReference;

final class ArrayValueResolver extends CachedSource {
    private final CachedSource arraySource;
    final VmContext vmContext;

    ArrayValueResolver(VmContext vmContext, CachedSource arraySource, Scope2 scope) {
        super(scope);
        this.vmContext = vmContext;
        this.arraySource = arraySource;
        // typeName is static, so it is already set when any constructor runs and findType receives
        // the built name.
        setType(vmContext.findType(typeName));
    }

    @Override
    public MirrorValueBase compute() throws EvalException, ExpressionException {
        // The cast requires the upstream source to yield an ArrayValue; any other value type fails
        // here with ClassCastException before the null check.
        ArrayValue arrayRef = (ArrayValue) arraySource.getCachedValue();
        // The null-array EvalException is caught and rethrown through passThrough, which hands
        // back the same exception object.
        try {
            if (arrayRef.array == null) {
                throw new EvalException(vmContext, vmContext.arrayNullMessage());
            }
        } catch (EvalException e) {
            throw passThrough(e);
        }
        // Reading the length needs a real ArrayReference, so the null check above must come first.
        int length = JdiUtil2.lengthOf((ArrayReference) arrayRef.array);
        return new IntValue2(vmContext, length);
    }

    @Override
    public boolean computeCondition() {
        // Returns a fixed false whatever the array holds.
        return false;
    }

    private static char[] toMaskedChars(String str) {
        char[] cs = str.toCharArray();
        if (cs.length < 2) {
            char ch1 = (char) (cs[0] ^ 126);
            cs[0] = ch1;
        }
        return cs;
    }

    /**
     * Returns its argument unchanged, so the caller rethrows the original exception.
     */
    private static EvalException passThrough(EvalException e) {
        return e;
    }

    private static final String typeName = buildString(104, toMaskedChars(""));

    // XOR-decodes the characters with a key that cycles every seven positions.
    private static String buildString(int k, char[] cs) {
        int i = 0;
        int length = cs.length;
        while (length > i) {
            int k2;
            // The per-position constant repeats with period seven, so index 9 uses the same
            // constant as index 2, and k is folded in at every position.
            switch (i % 7) {
                case 0:
                    k2 = 125;
                    break;
                case 1:
                    k2 = 119;
                    break;
                case 2:
                    k2 = 4;
                    break;
                case 3:
                    k2 = 17;
                    break;
                case 4:
                    k2 = 13;
                    break;
                case 5:
                    k2 = 45;
                    break;
                case 6:
                default:
                    k2 = 126;
                    break;
            }
            cs[i] ^= (k ^ k2);
            i++;
        }
        // Interning returns the canonical String instance, so every equal name shares one object.
        return new String(cs).intern();
    }
}
