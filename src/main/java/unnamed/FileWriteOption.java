package unnamed;

/**
 * How {@link FileOps#writeText} writes a text to its file.
 */
public enum FileWriteOption {
    /** Write the charset's byte-order mark before the text, where it has one. */
    BOM,
    /** The user asked for the save: a failure tells so. */
    USER_SAVE,
    /** Check the file's size after writing, and write it once more if it is wrong. */
    CHECK,
    /** With {@link #CHECK}, also read the file back and compare it byte by byte. */
    DETAIL_CHECK
}
