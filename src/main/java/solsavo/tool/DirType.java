package solsavo.tool;

/**
 * The folders of a project that a tool can ask for.
 */
public enum DirType {
    /** The project's own folder. */
    PROJECT,
    /** The project's first source folder, else its own folder. */
    SOURCE
}
