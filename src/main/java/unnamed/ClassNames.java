package unnamed;

import java.io.File;

/**
 * Small helpers shared across the application.
 */
public final class ClassNames {
    private ClassNames() {
    }

    /**
     * Wakes every thread that waits on the given object; the caller holds its monitor.
     */
    public static void notifyWaiters(Object monitor) {
        monitor.notifyAll();
    }

    /**
     * Returns the name of the object's class.
     */
    public static String classNameOf(Object object) {
        return object.getClass().getName();
    }

    /**
     * Ends the program with the given status.
     */
    public static void exit(int status) {
        System.exit(status);
    }

    /**
     * Returns the class's name.
     */
    public static String nameOf(Class<?> type) {
        return type.getName();
    }

    /**
     * Checks that the file's path is one the file system takes.
     *
     * @throws java.nio.file.InvalidPathException when it is not
     */
    public static void validate(File file) {
        file.toPath();
    }
}
