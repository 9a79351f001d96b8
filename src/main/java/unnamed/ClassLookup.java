package unnamed;

/**
 * Looks up classes that may be missing from the running Java.
 */
final class ClassLookup {
    private ClassLookup() {
    }

    /** The class of that name from the loader (the system's when null), or null when there is none. */
    static Class<?> loadClassOrNull(String name, ClassLoader loader) {
        try {
            return Class.forName(name, false, loader != null ? loader : ClassLookup.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
