/*
 * Wraps a JDI method so that the viewers can use it through their own Method interface, passing
 * the static and synthetic flags, equality and text straight to the JDI method and building a hash
 * key from its name and signature.
 */
package unnamed;

import solsavo.viewer.jgrdi.Method;

/**
 * A method of the debugged program as the viewers see it, over a JDI method.
 */
public class JdiMethod implements Method {
    private final com.sun.jdi.Method method;

    public JdiMethod(com.sun.jdi.Method method) {
        this.method = method;
    }

    @Override
    public long getHash() {
        // The name's hash fills the high 32 bits and the signature's hash, widened with its sign,
        // is added. So a name hash of 1 and a signature hash of -1 give (1 << 32) - 1 =
        // 0xFFFFFFFF.
        return ((long) method.name().hashCode() << 32) + method.signature().hashCode();
    }

    @Override
    public Object getNativeMethod() {
        return method;
    }

    @Override
    public boolean isStatic() {
        return method.isStatic();
    }

    @Override
    public boolean isSynthetic() {
        return method.isSynthetic();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof JdiMethod other && method.equals(other.method);
    }

    @Override
    public int hashCode() {
        return method.hashCode();
    }

    @Override
    public String toString() {
        return method.toString();
    }
}
