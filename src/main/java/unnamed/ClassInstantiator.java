/*
 * Each method turns one reflective step into a null result on failure, so a caller can chain
 * loading, constructor look-up and instantiation, stop at the first null, and read the cause from
 * one shared array.
 */
package unnamed;

import java.lang.reflect.Constructor;

/**
 * Loads and instantiates classes by reflection. Each method returns null on failure and, when given an array,
 * leaves the problem in its first element.
 */
public final class ClassInstantiator {
    private ClassInstantiator() {
    }

    public static Class<?> loadClass(ClassLoader loader, String name, Throwable[] problem) {
        try {
            // False leaves the class uninitialized; a failing static initializer shows up in
            // instantiate, as an ExceptionInInitializerError that is a LinkageError.
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            setProblem(problem, e);
            return null;
        }
    }

    public static Constructor<?> findConstructor(Class<?> type, Throwable[] problem, Class<?>... parameterTypes) {
        try {
            // Only public constructors are found.
            return type.getConstructor(parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            setProblem(problem, e);
            return null;
        }
    }

    public static Object instantiate(Constructor<?> constructor, Throwable[] problem, Object... arguments) {
        try {
            // A constructor's own exception arrives wrapped in InvocationTargetException, so
            // problem[0] holds the wrapper.
            return constructor.newInstance(arguments);
        } catch (ReflectiveOperationException | IllegalArgumentException | LinkageError e) {
            setProblem(problem, e);
            return null;
        }
    }

    private static void setProblem(Throwable[] problem, Throwable e) {
        if (problem != null) {
            problem[0] = e;
        }
    }
}
