package unnamed;

/**
 * An item of a combo box: a number, shown by its label.
 */
class IndexedLabel {
    final int index;
    private final String label;

    IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
