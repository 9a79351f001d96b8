/*
 * Assigner that only validates. It asks the context's validator about the value under its key and
 * throws an EvalException with any returned message. A null message accepts the value, and nothing
 * is stored here.
 */
package unnamed;

import com.sun.jdi.Value;

class ValueCheckHandler extends ValueAssigner {
    private final String key;
    final EvalContext context;

    ValueCheckHandler(EvalContext context, String value) {
        super();
        this.context = context;
        this.key = value;
    }

    @Override
    public void assign(Value value) throws EvalException {
        // A non-null string from validate is the error text, and null means the value passed.
        String str = this.context.validator.validate(this.key, value);
        try {
            if (str != null) {
                throw new EvalException(this.context, str);
            }
        } catch (EvalException e) {
            throw e;
        }

    }
}
