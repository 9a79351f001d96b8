package unnamed;

/**
 * Told by {@link PluginScanner} each class file it finds and the problems it meets.
 */
public interface PluginScanListener {
    /**
     * @param fileName the class file's name within its package, ending in ".class"
     * @param prefix the package with a trailing dot, or null in the unnamed package
     * @param binaryName the name to load the class by
     * @param loader the class loader of the file's source
     */
    void onClassFound(String fileName, String prefix, String binaryName, ClassLoader loader);

    void onMessage(String[] lines);
}
