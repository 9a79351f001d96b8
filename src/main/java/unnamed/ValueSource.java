package unnamed;

import com.sun.jdi.Type;

/** Something that yields a value when it is evaluated. */
public interface ValueSource {
    TypedValue getValue() throws EvalException;

    Type getType();
}
