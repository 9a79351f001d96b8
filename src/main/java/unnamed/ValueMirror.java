package unnamed;

/**
 * A value of the debuggee as a value's view sees it.
 */
public interface ValueMirror {
    /** The value's declared type. */
    TypeMirror getType();

    String getTypeName();

    /** The value as text. */
    String getValueString();

    /** A description of the value for display. */
    Content getDescription();

    boolean isArray();

    boolean isBoolean();

    boolean isPrimitive();

    /** Whether the two are the same object, or equal primitives. */
    boolean isSame(ValueMirror other);

    boolean booleanValue();

    long longValue();
}
