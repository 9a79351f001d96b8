package unnamed;

/**
 * The search panel's field for the text looked for, with the texts looked for before.
 */
class PathComboBox extends HistoryComboBox {
    final SourceChooserPanel panel;

    PathComboBox(SourceChooserPanel panel, boolean allowEmpty, String initialText) {
        super(allowEmpty, initialText);
        this.panel = panel;
    }
}
