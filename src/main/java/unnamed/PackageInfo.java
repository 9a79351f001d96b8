package unnamed;

/**
 * The package that a Java source declares, and the folder that the package's folders start in.
 */
final class PackageInfo {
    /** The package's name, "" for the default package. */
    final String packageName;
    /** The path of the source folder that holds the package's folders. */
    final String rootPath;

    PackageInfo(String packageName, String rootPath) {
        this.packageName = packageName;
        this.rootPath = rootPath;
    }
}
