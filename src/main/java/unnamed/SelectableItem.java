package unnamed;

/**
 * An item offered in a choice dialog: the text shown for it and, where it has one, a label that
 * describes it.
 */
public class SelectableItem {
    private final String text;
    private final String label;

    public SelectableItem(String text, String label) {
        this.text = text;
        this.label = label;
    }

    /** Whether the item carries a describing label. */
    public boolean hasLabel() {
        return label != null && !label.isEmpty();
    }

    /** The text shown in a list: the item's text, then its label where it has one. */
    @Override
    public String toString() {
        return hasLabel() ? text + " - " + label : text;
    }
}
