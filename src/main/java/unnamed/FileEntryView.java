package unnamed;

/**
 * A file of a list that can be switched off.
 */
public interface FileEntryView {
    /** The file's path; {@code index} is the row it stands in. */
    String getPath(int index);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
