package unnamed;

import java.io.File;
import java.util.List;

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
     * Checks that the file's path is one the file system takes.
     *
     * @throws java.nio.file.InvalidPathException when it is not
     */
    public static void validate(File file) {
        file.toPath();
    }

    /**
     * Returns the place of the object itself (not of an equal one) in the list, or -1.
     */
    public static int indexOf(List<?> list, Object item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }
}
