/*
 * Assigns by putting the value into the context's extraValues under the key fixed at construction,
 * without touching the debuggee.
 */
package unnamed;

import com.sun.jdi.Value;

class MapAssigner extends ValueAssigner {
    final EvalContext context;

    private final String key;

    MapAssigner(EvalContext context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public void assign(Value value) throws EvalException {
        this.context.extraValues.put(this.key, value);
    }
}
