package unnamed;

/**
 * The orders in which a {@link ZipBrowserDialog} lists the entries of an archive.
 */
public enum EntrySortOrder {
    SORT_ORIGINAL("As stored"),
    SORT_NAME("By name"),
    SORT_SIZE("By size"),
    SORT_DATE("By date");

    private final String label;

    EntrySortOrder(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
