package unnamed;

/**
 * A command that an {@link Editor} carries out on itself (see {@link StateToolAction}).
 */
public interface CommandTarget {
    void run(Editor editor);
}
