package solsavo.viewer.jgrdi;

/**
 * A field of a type in the debugged program, as the viewers see it.
 */
public interface Field {
    Type getDeclaringType(DebugContext context);

    /** A hash of the field that stays the same while the field does. */
    long getHash();

    /** The modifiers as Java source writes them. */
    String getModifiers(DebugContext context);

    String getName();

    /** The back end's own field (a {@code com.sun.jdi.Field} for the JDI back end). */
    Object getNativeField();

    Type getType(DebugContext context);

    String getTypeName(DebugContext context);

    /** Whether code in the given type may read the field. */
    boolean isAccessible(DebugContext context, Type fromType);

    boolean isFinal(DebugContext context);

    boolean isStatic();

    boolean isSynthetic();
}
