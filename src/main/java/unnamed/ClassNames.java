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

    /** The name of the class of the file object (a plain file or one of the platform's shell folders). */
    public static String nameOf(File file) {
        return classNameOf(file);
    }

    /** The font in the style ({@link java.awt.Font#BOLD} etc.). */
    public static java.awt.Font deriveStyle(java.awt.Font font, int style) {
        return font.deriveFont(style);
    }

    /** The key with the platform's menu shortcut modifier. */
    public static javax.swing.KeyStroke getMenuKeyStroke(int keyCode) {
        return javax.swing.KeyStroke.getKeyStroke(keyCode, ComponentUtil.menuShortcutMask);
    }

    /** The index of the object itself (not an equal one) in the list, or -1. */
    public static int indexOf(java.util.List<?> list, Object object) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    /** Ends the program with the status. */
    public static void exit(int status) {
        System.exit(status);
    }
}
