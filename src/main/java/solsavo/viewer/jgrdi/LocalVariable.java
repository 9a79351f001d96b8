package solsavo.viewer.jgrdi;

/**
 * A local variable of a frame in the debugged program, as the viewers see it.
 */
public interface LocalVariable {
    String getName();

    /** The back end's own variable (a {@code com.sun.jdi.LocalVariable} for the JDI back end). */
    Object getNativeLocalVariable();

    Type getType(DebugContext context);

    /** Whether the variable is an argument of the method. */
    boolean isArgument();
}
