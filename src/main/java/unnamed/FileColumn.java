package unnamed;

/**
 * What a file list is sorted by.
 */
public enum FileColumn {
    NAME("Name"),
    TYPE("Type"),
    EXTENSION("Extension");

    private final String label;

    FileColumn(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
