package unnamed;

import java.lang.reflect.Method;

/**
 * Reflective look-ups of classes and methods that may be missing from the running Java, with no
 * exception where they are.
 */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    /**
     * Returns the public method of the class with the name and parameter types (null for none), or null
     * if there is no such method.
     */
    public static Method findMethod(Class<?> type, String name, Class<?>[] parameterTypes) {
        try {
            return type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException ex) {
            return null;
        }
    }

    /**
     * Calls the method on the target (null for a static method) with the arguments (null for none).
     */
    public static Object invoke(Method method, Object target, Object[] args) throws ReflectiveOperationException {
        return method.invoke(target, args);
    }

    /**
     * Loads the named class, or returns null and puts the reason into {@code err[0]} if it cannot be loaded.
     */
    public static Class<?> loadClass(String name, Throwable[] err) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError ex) {
            err[0] = ex;
            return null;
        }
    }
}
