package unnamed;

import solsavo.viewer.jgrdi.Constructor;

/**
 * A constructor of a class of the debugged program as the viewers see it, over a JDI method.
 */
public class JdiConstructor implements Constructor {
    private final com.sun.jdi.Method constructor;

    public JdiConstructor(com.sun.jdi.Method constructor) {
        this.constructor = constructor;
    }

    @Override
    public Object getNativeConstructor() {
        return constructor;
    }

    @Override
    public String toString() {
        return constructor.toString();
    }
}
