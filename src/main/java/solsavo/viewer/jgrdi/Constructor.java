package solsavo.viewer.jgrdi;

/**
 * A constructor of a class in the debugged program, as the viewers see it.
 */
public interface Constructor {
    /** The back end's own constructor (a {@code com.sun.jdi.Method} for the JDI back end). */
    Object getNativeConstructor();
}
