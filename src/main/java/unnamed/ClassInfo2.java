package unnamed;

/**
 * What was read of a source file, for as long as the file is unchanged: its time of change, the name of the
 * class it holds, and its flags (1: it has a main method; 2: it is of a kind that runs without one).
 */
final class ClassInfo2 {
    final long lastModified;
    final String className;
    final int flags;

    ClassInfo2(long lastModified, String className, int flags) {
        this.lastModified = lastModified;
        this.className = className;
        this.flags = flags;
    }
}
