package solsavo.viewer.jgrdi;

/**
 * A method of a type in the debugged program, as the viewers see it.
 */
public interface Method {
    /** A hash of the method that stays the same while the method does. */
    long getHash();

    /** The back end's own method (a {@code com.sun.jdi.Method} for the JDI back end). */
    Object getNativeMethod();

    boolean isStatic();

    boolean isSynthetic();
}
